package com.fennenex.core.shop.shopsection.interactor;

import com.fennenex.executor.Interactor;

/**
 * Buys one jersey ("Jerseys/buy"); on success the shop data is replaced with the reply's one.
 */
public interface BuyJersey extends Interactor {
    void execute(int jerseyId, Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyJerseySuccess();
    }
}
