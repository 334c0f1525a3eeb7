package com.fennenex.core.starterpack.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Fetches the promo offer with the given id; it arrives through Callback.
 */
public interface GetPromoOffer extends Interactor {

    void execute(String id, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSetPromoOfferSuccess(JSONObject jsonObject);
    }
}
