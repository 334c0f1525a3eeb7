/*
 * Holds one event currency's values parsed from JSON keys: an amount, a pack cost and a pack
 * amount, an image name and display texts. The String fields start non-null, so a missing key
 * never leaves them null.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventCurrency implements Serializable {
    private static final long serialVersionUID = 8911303272298919611L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("pack_cost")
    private int packCost;

    @Expose
    @SerializedName("pack_amount")
    private int packAmount;

    @Expose
    @SerializedName("amount")
    private int amount;

    @Expose
    @SerializedName("image_name")
    private String image = "";

    @Expose
    @SerializedName("title")
    private String title = "";

    @Expose
    @SerializedName("desc")
    private String description = "";

    public EventCurrency(){}

    public int getId(){
        return id;
    }

    public int getPackCost(){
        return packCost;
    }

    public int getPackAmount(){
        return packAmount;
    }

    public String getImage(){
        return image;
    }

    public int getAmount(){
        return amount;
    }

    /**
     * The only setter, so amount is the one value here that can change after parsing.
     */
    public void setAmount(int amount){
        this.amount = amount;
    }

    public String getTitle(){
        return title;
    }

    public String getDescription(){
        return description;
    }
}
