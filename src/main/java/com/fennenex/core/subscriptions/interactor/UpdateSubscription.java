package com.fennenex.core.subscriptions.interactor;

import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Sends the user's subscription purchases to the server; success arrives through Callback.
 */
public interface UpdateSubscription extends Interactor {

    void execute(List<String> purchases, Callback callback);

    interface Callback extends Interactor.Callback {
        void onUpdateSubscriptionSuccess();
    }
}
