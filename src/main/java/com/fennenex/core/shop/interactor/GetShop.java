package com.fennenex.core.shop.interactor;

import com.fennenex.core.shop.model.ShopData;
import com.fennenex.executor.Interactor;

/**
 * Fetches the shop data; it arrives through Callback.
 */
public interface GetShop extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetShopSuccess(ShopData shopData);
    }
}
