package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stores all the data returned by the server relative to a free item or promotion.
 */
public class DesktopFreeItem implements Serializable {

    private static final long serialVersionUID = 2551167724117278979L;
    
    @SerializedName("imagen_promo")
    @Expose
    private String promotionTypeImage;

    /**
     * The server sends an int here. Only 1 means enabled; 0, a missing key or any other value
     * reads as disabled.
     */
    @SerializedName("abierto")
    @Expose
    private int isEnable;

    public String getPromotionTypeImage() {
        return promotionTypeImage;
    }

    public boolean isEnable() {
        return isEnable == 1;
    }
}
