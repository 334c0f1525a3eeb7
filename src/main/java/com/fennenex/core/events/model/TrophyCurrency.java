/*
 * Gson-mapped trophy currency holding an id, pack cost, pack amount and current amount, all
 * read-only after deserialization. EventManager keeps one and replaces it with the response's copy
 * on each response load.
 */
package com.fennenex.core.events.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrophyCurrency implements Serializable {

    private static final long serialVersionUID = -659441204376788407L;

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

    public int getId() {
        return id;
    }
    public int getPackCost() {
        return packCost;
    }
    public int getPackAmount() {
        return packAmount;
    }
    public int getAmount() {
        return amount;
    }

}
