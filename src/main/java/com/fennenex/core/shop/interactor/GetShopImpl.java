/*
 * Fetches the shop data from the server on a background thread and reports the result on the main
 * thread. execute stores the callback and hands this object to threadExecutor, whose run sends
 * "Shop/getData" with an empty parameter map and parses the reply both with Gson and as a
 * JSONObject. Only when ErrorManager finds no error in the reply does it store the "Shop" object
 * in Tienda.shopData and post success. Any exception becomes a connection error carrying its
 * message.
 */
package com.fennenex.core.shop.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.Tienda;
import com.fennenex.core.shop.model.ShopData;
import com.fennenex.core.shop.model.ShopEntity;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;

import org.json.JSONObject;

public class GetShopImpl extends InteractorImpl implements GetShop {

    private GetShop.Callback callback;

    @Override
    public void execute(GetShop.Callback callback) {
        super.callback = callback;
        // The subclass field is the one notifyOnGetShopSuccess reads.
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> params = new HashMap<>();
            String json = Connect.getInstance().execute("Shop/getData", params);
            updateData(json);

            ShopEntity shopEntity = gson.fromJson(json, ShopEntity.class);
            notifyStatusServerError(shopEntity);

            final JSONObject reply = new JSONObject(json);
            if(!ErrorManager.getInstance().check(reply)) {
                Tienda.shopData = reply.optJSONObject("Shop");
                notifyOnGetShopSuccess(shopEntity.getShopData());
            }

        } catch (Exception e){
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetShopSuccess(ShopData shopData) {
        mainThread.post(() -> callback.onGetShopSuccess(shopData));
    }
}
