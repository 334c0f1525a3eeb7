package com.fennenex.core.starterpack.interactor;

import com.fennenex.executor.Interactor;

/**
 * Sends the players chosen for the starter pack; success arrives through Callback.
 */
public interface SetSelectedPlayer extends Interactor {

    void execute(String id, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSetSelectPlayerSuccess();
    }
}
