package com.fennenex.core.locker.model;

import com.fennenex.tools.Functions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One shirt of the locker, as sent in the "jerseys" list of the shop data ("Shop/getData").
 * An amount of 0 means the shirt is sold out; a shirt sent without "stock" is not limited (-1).
 */
public class LockerShirtData implements Serializable {
    private static final long serialVersionUID = -2203964721760954135L;

    @Expose
    @SerializedName("id")
    private int idShirt;

    @Expose
    @SerializedName("nombre")
    private String name = "";

    @Expose
    @SerializedName("coste")
    private int price;

    @Expose
    @SerializedName("stock")
    private int ammount = -1;

    @Expose
    @SerializedName("imagen")
    private String image = "";

    @Expose
    @SerializedName("imagen_agotada")
    private String imageSoldOut = "";

    @Expose
    @SerializedName("owned")
    private int owned;

    @Expose
    @SerializedName("seleccionada")
    private int selected;

    public int getIdShirt() {
        return idShirt;
    }

    public String getName() {
        return name;
    }

    /**
     * The price in coins, formatted for display (digit grouping).
     */
    public String getPrice() {
        return Functions.formatearNumero(price);
    }

    public int getAmmount() {
        return ammount;
    }

    public String getImage() {
        return image;
    }

    public String getImageSoldOut() {
        return imageSoldOut;
    }

    public boolean isOwned() {
        return owned == 1;
    }

    public void setOwned(boolean owned) {
        this.owned = owned ? 1 : 0;
    }

    public boolean isSelected() {
        return selected == 1;
    }

    public void setSelected(boolean selected) {
        this.selected = selected ? 1 : 0;
    }
}
