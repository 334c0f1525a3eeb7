/*
 * Gift bonus whose image and title sit in a nested datos object; getImage and getTitle read
 * through it.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 4615087642330602332L;
    @Expose
    @SerializedName("datos")
    private Data data = new Data();

    public String getImage() {
        return data.image;
    }

    public String getTitle() {
        return data.title;
    }

    private static class Data implements Serializable {
        private static final long serialVersionUID = 5889640538220073277L;
        @Expose
        @SerializedName(value = "imagen", alternate = "image")
        private String image = "";

        @Expose
        @SerializedName("texto")
        private String title = "";
    }
}
