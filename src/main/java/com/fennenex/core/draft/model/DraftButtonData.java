package com.fennenex.core.draft.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * State of the draft button, read from usuario.botones.inicio.draft_status. Status 1 is the mock
 * (pre-)draft, any other value the real draft; waiting, live and finish flag the phase. The
 * countdown is in seconds from the moment of parsing.
 */
public class DraftButtonData implements Serializable {
    private static final long serialVersionUID = 4180665023017815492L;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("waiting")
    private int waiting;

    @Expose
    @SerializedName("live")
    private int live;

    @Expose
    @SerializedName("finish")
    private int finish;

    @Expose
    @SerializedName("countdown")
    private int countdown;

    @Expose
    @SerializedName("max_draft_players")
    private int maxDraftPlayers;

    private long lastUpdate = System.currentTimeMillis();

    public DraftButtonData() {
    }

    public int getStatus() {
        return status;
    }

    public boolean isWaiting() {
        return waiting == 1;
    }

    public boolean isLive() {
        return live == 1;
    }

    public boolean isFinish() {
        return finish == 1;
    }

    /**
     * Seconds left, counted from when the data was parsed; 0 once expired.
     */
    public int getCountdown() {
        long passedSecs = (System.currentTimeMillis() - lastUpdate) / 1000;
        int timeLeft = (int) (countdown - passedSecs);
        return timeLeft <= 0 ? 0 : timeLeft;
    }

    public int getMaxDraftPlayers() {
        return maxDraftPlayers;
    }

    void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
