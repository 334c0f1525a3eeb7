/*
 * Interactor contract for saving a roster's lineup, with a callback told when the save succeeds.
 */
package com.fennenex.core.lineup.interactor;

import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.executor.Interactor;

public interface SaveLineUp extends Interactor {

    void execute(LineUpRoster lineUp, Callback callback);

    interface Callback extends Interactor.Callback {

        void onSaveLineUpSuccess();

    }

}
