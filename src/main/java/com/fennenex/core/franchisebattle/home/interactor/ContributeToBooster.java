/*
 * Contract for an asynchronous contribution to the shared points booster, reporting the updated
 * booster through its callback.
 */
package com.fennenex.core.franchisebattle.home.interactor;

import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.executor.Interactor;

public interface ContributeToBooster extends Interactor
{
    void execute(Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster);
    }
}
