/*
 * Gson model of the ranking reply: all values sit under one nested node, and the public getters
 * read through it so callers never touch that node.
 */
package com.fennenex.core.ranking.main.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Ranking/getRanking: {"Ranking": {"ranking": [...], "last_position": n,
 * "countdown": seconds to the season end, "prizes": 0/1}}.
 */
public class RankingResponseEntity extends ServerResponse {
    private static final long serialVersionUID = 4466930145217395527L;

    @Expose
    @SerializedName("Ranking")
    private Entity entity = new Entity();

    public List<UserRanking> getRanking() {
        return entity.ranking;
    }

    public int getLastUserPosition() {
        return entity.lastUserPosition;
    }

    public int getCountdown() {
        return entity.countdown;
    }

    public boolean hasRewards() {
        // Any nonzero prizes value counts as having rewards.
        return entity.rewards != 0;
    }

    private static class Entity implements Serializable {
        private static final long serialVersionUID = -3371810527806339650L;

        @Expose
        @SerializedName("ranking")
        private List<UserRanking> ranking = new ArrayList<>();

        @Expose
        @SerializedName("last_position")
        private int lastUserPosition;

        @Expose
        @SerializedName("countdown")
        private int countdown;

        @Expose
        @SerializedName("prizes")
        private int rewards;
    }
}
