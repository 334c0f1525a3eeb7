package com.fennenex.core.hireemployee.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenter;
import com.fennenex.data.Empleado;

/**
 * Actions the hire employee screen forwards to its presenter. initialize(int) takes the employee
 * type and loads its configuration.
 */
public interface HireEmployeePresenter extends CommonFragmentPresenter {
    void hire(Empleado emp);
    void loadConfiguration();
    void onLastScreenSwitch();
    void initialize(int employeeType);
}
