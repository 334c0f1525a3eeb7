package com.fennenex.ads.model;

/**
 * Game actions after which an interstitial may be shown. The id is the placement name used in the
 * capping map and in the ad metrics.
 */
public enum AdAction {

    UNKNOWN("unknown"),
    WIN_MATCH("win_match"),
    LOST_MATCH("lost_match"),
    SENT_FANS_INVITATION("sent_fans_invitation"),
    IMPROVE_PLAYER("improve_player"),
    LEVEL_UP("level_up"),
    CHANGE_LINEUP("change_lineup");

    private final String value;

    AdAction(String value) {
        this.value = value;
    }

    /**
     * Exact match on id. Anything else, including null, yields UNKNOWN.
     */
    public static AdAction getAdAction(String id) {
        for (AdAction adAction : values()) {
            if (adAction.getId().equals(id)) {
                return adAction;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return value;
    }
}
