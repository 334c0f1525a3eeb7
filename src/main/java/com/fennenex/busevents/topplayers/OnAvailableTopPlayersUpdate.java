package com.fennenex.busevents.topplayers;

/**
 * Posted with the number of top players currently on offer, for the transfers badge.
 */
public class OnAvailableTopPlayersUpdate {

    private int availableTopPlayers;

    public OnAvailableTopPlayersUpdate(int availableTopPlayers) {
        this.availableTopPlayers = availableTopPlayers;
    }

    public int getAvailableTopPlayers() {
        return availableTopPlayers;
    }
}
