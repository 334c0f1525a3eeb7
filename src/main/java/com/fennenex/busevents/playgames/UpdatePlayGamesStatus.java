package com.fennenex.busevents.playgames;

/**
 * Posted by MainActivity from its Play Games sign-in callbacks. type: 0 signed in, 1 user signed
 * in, 2 sign-in failed, 3 signed out.
 */
public class UpdatePlayGamesStatus {

    private int type;

    public UpdatePlayGamesStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
