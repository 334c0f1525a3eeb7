package com.fennenex.core.ranking.main.model;

/**
 * The ranking tabs, in toggle order; the id is the "tipo" the server takes.
 */
public enum TabRankingType {
    GLOBAL(0),
    COUNTRY(1),
    PLANET(2);

    private final int id;

    TabRankingType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The tab at a toggle index; an unknown index falls back to GLOBAL.
     */
    public static TabRankingType getType(int id) {
        for (TabRankingType type : values()) {
            if (type.id == id) return type;
        }
        return GLOBAL;
    }
}
