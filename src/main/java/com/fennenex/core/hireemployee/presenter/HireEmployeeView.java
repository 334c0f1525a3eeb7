/*
 * Lists the hireable employees, asks for confirmation through an alert holding the Runnable for
 * acceptance, and can start the tutorial.
 */
package com.fennenex.core.hireemployee.presenter;

import com.fennenex.data.Empleado;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the hire employee presenter drives.
 */
public interface HireEmployeeView extends BaseView {
    void showEmployees(List<Empleado> employees);
    void showConfirmationAlert(Empleado empleado, Runnable onAccept);
    void hideConfirmationAlert();
    void launchTutorial();
}
