package com.fennenex.core.shop.shopsection.interactor;

import com.fennenex.executor.Interactor;

/**
 * Equips an owned jersey on the team ("Jerseys/suitUp").
 */
public interface SuitUpJersey extends Interactor {
    void execute(int jerseyId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSuitUpJerseySuccess();
    }
}
