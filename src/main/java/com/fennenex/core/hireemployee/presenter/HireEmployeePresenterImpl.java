/*
 * Drives the hire-employee screen: it casts the attached view to HireEmployeeView, loads the
 * configuration for one employee type, shows its employee list, and runs a hire once the user
 * confirms. Both background jobs receive employeeType and this presenter as callback, so their
 * results return through onConfigurationLoaded or onHire. Each of those hides the loading state
 * and redraws the list from the returned configuration, and a hire also posts OnMissionsUpdate on
 * the default EventBus.
 */
package com.fennenex.core.hireemployee.presenter;

import com.fennenex.busevents.OnMissionsUpdate;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenterImpl;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.hireemployee.interactor.Hire;
import com.fennenex.core.hireemployee.interactor.HireImpl;
import com.fennenex.core.hireemployee.interactor.LoadConfiguration;
import com.fennenex.core.hireemployee.interactor.LoadConfigurationImpl;
import com.fennenex.core.hireemployee.model.HireEmployeeConfiguration;
import com.fennenex.data.Empleado;
import com.fennenex.data.Mision;

import de.greenrobot.event.EventBus;

public class HireEmployeePresenterImpl extends CommonFragmentPresenterImpl implements HireEmployeePresenter, Hire.HireCallback, LoadConfiguration.LoadConfigurationCallback {

    private int employeeType;
    private HireEmployeeView hireEmpView;
    private Hire hireInteract;
    private Empleado hiringEmployee;

    @Override
    public void initialize() {
        this.hireEmpView = (HireEmployeeView)view;
    }

    @Override
    public void initialize(int employeeType) {
        // The type is stored first because loadConfiguration and later hires read it, and
        // initialize runs before loading so hireEmpView is set when showLoading is called.
        this.employeeType=employeeType;
        initialize();
        loadConfiguration();
    }

    @Override
    public void hire(final Empleado emp) {
        hireEmpView.showConfirmationAlert(emp, new Runnable() {
            @Override
            public void run() {
                hiringEmployee = emp;
                hireEmpView.showLoading();
                hireEmpView.hideConfirmationAlert();
                // The hire job gets employeeType and reports back to onHire.
                new HireImpl().execute(employeeType, HireEmployeePresenterImpl.this);
            }
        });
    }


    @Override
    public void loadConfiguration() {
        hireEmpView.showLoading();
        new LoadConfigurationImpl().execute(employeeType, this);
    }

    @Override
    public void onHire(HireEmployeeConfiguration configuration) {
        hireEmpView.hideLoading();
        hireEmpView.showEmployees(configuration.getData().getEmpleados());
        EventBus.getDefault().post(new OnMissionsUpdate());
	}

    @Override
    public void onConfigurationLoaded(HireEmployeeConfiguration configuration) {
        hireEmpView.hideLoading();
        hireEmpView.showEmployees(configuration.getData().getEmpleados());
    }

    @Override
    public void onLastScreenSwitch() {
        showHireEmployeeTutorialIfNeeded();
    }

    private void showHireEmployeeTutorialIfNeeded() {
        // Only type 1 with the employee tutorial mission running launches the tutorial.
        if(employeeType == 1 && MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialEmpleado)){
            hireEmpView.launchTutorial();
        }
    }
}
