/*
 * Holds three int-keyed collections of PlayerMatchesUpdatePoints (regular season, off season and
 * special events), which Gson fills from the JSON names given in SerializedName and callers read
 * through plain getters.
 */
package com.fennenex.core.efficiency.model;

import android.util.SparseArray;

import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EfficiencyEntity implements Serializable {

    /**
     * A fixed serial id keeps previously serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 8758773487880615418L;

    /**
     * Gson leaves a field null when its key is absent, so each getter can return null.
     */
    @SerializedName("regularSeason")
    @Expose
    private SparseArray<PlayerMatchesUpdatePoints> regularSeason;
    @SerializedName("offSeason")
    @Expose
    private SparseArray<PlayerMatchesUpdatePoints> offSeason;
    @SerializedName("specialEvents")
    @Expose
    private SparseArray<PlayerMatchesUpdatePoints> specialEvents;

    public SparseArray<PlayerMatchesUpdatePoints> getRegularSeason() {
        return regularSeason;
    }

    public SparseArray<PlayerMatchesUpdatePoints> getOffSeason() {
        return offSeason;
    }

    public SparseArray<PlayerMatchesUpdatePoints> getSpecialEvents() {
        return specialEvents;
    }

}
