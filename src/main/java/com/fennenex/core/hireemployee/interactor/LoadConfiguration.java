package com.fennenex.core.hireemployee.interactor;

import com.fennenex.core.hireemployee.model.HireEmployeeConfiguration;
import com.fennenex.executor.Interactor;

/**
 * Loads the hiring configuration for one employee type; it arrives through
 * LoadConfigurationCallback.
 */
public interface LoadConfiguration extends Interactor {

    void execute(int employeeType, LoadConfigurationCallback callback);

    interface LoadConfigurationCallback extends Interactor.Callback {
        void onConfigurationLoaded(HireEmployeeConfiguration configuration);
    }
}
