package com.fennenex.data.player.fusioninfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Values of a player before a planet fusion, parsed by Gson from the player's "fusion_info": the
 * values the player had ("old_values") and the values it would have had without the fusion
 * ("normal_values").
 */
public class FusionInfo implements Serializable {
    private static final long serialVersionUID = 4518238803611294715L;

    @Expose
    @SerializedName("old_values")
    private InfoValues oldValues;

    @Expose
    @SerializedName("normal_values")
    private InfoValues normalValues;

    public InfoValues getOldValues() {
        return oldValues;
    }

    public InfoValues getNormalValues() {
        return normalValues;
    }
}
