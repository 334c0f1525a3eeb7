package com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata;

/**
 * The "tipo" of a ranking reward row: a range of positions or a top percentage.
 */
public enum RankingRewardDataType {
    UNKNOWN(0),
    POSITION(1),
    PERCENTAGE(2);

    private final int id;

    RankingRewardDataType(int id) {
        this.id = id;
    }

    /**
     * Any unmatched id returns UNKNOWN.
     */
    public static RankingRewardDataType getType(int id) {
        for (RankingRewardDataType type : RankingRewardDataType.values()) {
            if (type.id == id)
                return type;
        }
        return UNKNOWN;
    }

    public int getId() {
        return id;
    }
}
