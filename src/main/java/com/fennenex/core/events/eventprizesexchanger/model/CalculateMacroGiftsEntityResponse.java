/*
 * Gson target for the calculate-gifts reply: the bonus list sits in a bonus array nested under the
 * reply's Events key. getBonusList reads straight from the nested entity, so it throws if Events
 * was absent from the reply.
 */
package com.fennenex.core.events.eventprizesexchanger.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalculateMacroGiftsEntityResponse extends ServerResponse {

    private static final long serialVersionUID = -698482878747982739L;

    @Expose
    @SerializedName("Events")
    private Entity entity;

    public List<GiftBonus> getBonusList() {
        return entity.bonusList;
    }

    private class Entity implements Serializable {

        private static final long serialVersionUID = -9151731987235792211L;

        @Expose
        @SerializedName("bonus")
        private List<GiftBonus> bonusList = new ArrayList<>();
    }
}
