/*
 * Holds one subscription product, with Gson mapping the JSON keys named in @SerializedName onto
 * its fields. It is Serializable, with a fixed version id. Only price carries no Gson annotations;
 * the presenters fill it through setPrice from the billing offer.
 */
package com.fennenex.core.subscriptions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionEntity implements Serializable {

    private static final long serialVersionUID = -8265524313065571807L;
    @SerializedName("product_id")
    @Expose
    private String sku;
    private String price;

    @SerializedName("initial_coins")
    @Expose
    private int initialCoins;

    @SerializedName("initial_cash")
    @Expose
    private int initialCash;

    @SerializedName("daily_coins")
    @Expose
    private int dailyCoins;

    @SerializedName("daily_cash")
    @Expose
    private int dailyCash;

    @SerializedName("booster_bonus")
    @Expose
    private float boosterBonus;

    /**
     * Kept as an int. isVisible counts only the value 1 as visible, so 0, 2 or a missing key (left
     * at 0) all read as hidden.
     */
    @SerializedName("is_visible")
    @Expose
    private int isVisible;

    /**
     * Read by SubscriptionFragmentPresenterImpl as a number of seconds left and shown as days,
     * hours, minutes or seconds.
     */
    @SerializedName("expiry_time")
    @Expose
    private int expiryTime;

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getInitialCoins() {
        return initialCoins;
    }

    public int getInitialCash() {
        return initialCash;
    }

    public int getDailyCoins() {
        return dailyCoins;
    }

    public int getDailyCash() {
        return dailyCash;
    }

    public float getBoosterBonus() {
        return boosterBonus;
    }

    public boolean isVisible() {
        return isVisible == 1;
    }

    public int getExpiryTime() {
        return expiryTime;
    }
}
