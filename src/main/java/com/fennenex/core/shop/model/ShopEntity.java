/*
 * Gson model of the shop data reply: the inherited server envelope plus the Shop object.
 */
package com.fennenex.core.shop.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "Shop/getData": the envelope plus the "Shop" object.
 */
public class ShopEntity extends ServerResponse {

    private static final long serialVersionUID = 5304427381650926630L;

    @Expose
    @SerializedName("Shop")
    private ShopData shopData;

    public ShopData getShopData() {
        // Null when the reply has no Shop member.
        return shopData;
    }
}
