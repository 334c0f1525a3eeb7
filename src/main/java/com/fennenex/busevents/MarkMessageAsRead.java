package com.fennenex.busevents;

/**
 * Asks Home to mark the message with this id as read on the server. special is the message's
 * "especial" flag, sent along with the id.
 */
public class MarkMessageAsRead {

    private int id;
    private int special;

    public MarkMessageAsRead(int id, int special) {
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
