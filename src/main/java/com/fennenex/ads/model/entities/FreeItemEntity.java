package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One free item offered in the shop (watch a video, offerwall, survey, mail, Facebook, account),
 * as sent in the "coins_gratis", "cash_gratis" and "energia_gratis" lists of the ads
 * configuration.
 */
public abstract class FreeItemEntity implements Serializable {

    private static final long serialVersionUID = -3525716911930493407L;

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Null when the server sends a type this version does not know.
     */
    @SerializedName("tipo")
    @Expose
    private FreeItemType type;

    /**
     * Amount granted by the item. 0 or less means the item has no fixed amount.
     */
    @SerializedName("cantidad")
    @Expose
    private int amount;

    /**
     * Place of the item in its list; lower comes first.
     */
    @SerializedName("posicion")
    @Expose
    private int position;

    /**
     * The server sends an int here. Only 1 marks a promotion.
     */
    @SerializedName("promocion")
    @Expose
    private int isPromotion;

    public int getId() {
        return id;
    }

    public FreeItemType getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPromotion() {
        return isPromotion == 1;
    }

    /**
     * Orders items by ascending position.
     */
    public static class ItemPositionComparator implements Comparator<FreeItemEntity> {
        @Override
        public int compare(FreeItemEntity first, FreeItemEntity second) {
            return Integer.compare(first.getPosition(), second.getPosition());
        }
    }
}
