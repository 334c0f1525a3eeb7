package com.fennenex.core.shop.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "Shop" object of "Shop/getData": the promo slider and the item lists of each section, kept
 * as sent (the sections read their items with Equipamiento).
 */
public class ShopData implements Serializable {

    private static final long serialVersionUID = -8415190372761102183L;

    @Expose
    @SerializedName("slider")
    private JsonArray slider = new JsonArray();

    @Expose
    @SerializedName("boosters")
    private JsonArray boosters = new JsonArray();

    @Expose
    @SerializedName("energies")
    private JsonArray energies = new JsonArray();

    @Expose
    @SerializedName("jerseys")
    private JsonArray jerseys = new JsonArray();

    @Expose
    @SerializedName("slotsextra")
    private JsonArray slotsExtra = new JsonArray();

    public JsonArray getSlider() {
        return slider;
    }

    public JsonArray getBoosters() {
        return boosters;
    }

    public JsonArray getEnergies() {
        return energies;
    }

    public JsonArray getJerseys() {
        return jerseys;
    }

    public JsonArray getSlotsExtra() {
        return slotsExtra;
    }
}
