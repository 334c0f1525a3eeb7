/*
 * Gson model of an equipment prize: the tipo comes from GiftBonus, and the item's id, name and
 * image path sit in a nested Data object under datos.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EquipmentGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 7310482265013965518L;

    /**
     * When "datos" is absent the default Data stays, so name and image are empty strings.
     */
    @Expose
    @SerializedName("datos")
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -1622837006453722094L;

        /**
         * Stays 0 when the reply has no id.
         */
        @Expose
        @SerializedName("id")
        private int id;

        /**
         * Read from either nombre or name, so both spellings of the reply parse; image likewise
         * accepts imagen or image.
         */
        @Expose
        @SerializedName(value = "nombre", alternate = "name")
        private String name = "";

        @Expose
        @SerializedName(value = "imagen", alternate = "image")
        private String image = "";

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
