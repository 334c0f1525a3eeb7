package com.fennenex.busevents;

/**
 * Asks Home to delete the message with this id on the server. special is the message's
 * "especial" flag, sent along with the id.
 */
public class RemoveMessage {

    private int id;
    private int special;

    public RemoveMessage(int id, int special) {
        this.id = id;
        this.special = special;
    }

    public int getId() {
        return id;
    }

    public int getSpecial() {
        return special;
    }
}
