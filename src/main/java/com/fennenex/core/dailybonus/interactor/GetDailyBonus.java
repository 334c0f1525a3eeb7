/*
 * Contract for collecting the daily bonus, with a success callback added to the base interactor's.
 */
package com.fennenex.core.dailybonus.interactor;

import com.fennenex.executor.Interactor;

public interface GetDailyBonus extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onDailyBonusSuccess();
    }

}
