package com.fennenex.core.renewals.interactor;

import com.fennenex.executor.Interactor;

/**
 * Fetches the contract renewals (current auctions and their feed). The lists arrive through the
 * OnRenewalsUpdate event that every renewal request posts; Callback only tells the request ended.
 */
public interface GetRenewals extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetRenewalsSuccess();
    }
}
