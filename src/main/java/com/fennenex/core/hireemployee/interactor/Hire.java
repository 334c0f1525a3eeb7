package com.fennenex.core.hireemployee.interactor;

import com.fennenex.core.hireemployee.model.HireEmployeeConfiguration;
import com.fennenex.executor.Interactor;

/**
 * Hires an employee of the given type; the updated configuration arrives through HireCallback.
 */
public interface Hire extends Interactor {

    void execute(int employeeType, HireCallback callback);

    interface HireCallback extends Interactor.Callback {
        void onHire(HireEmployeeConfiguration configuration);
    }
}
