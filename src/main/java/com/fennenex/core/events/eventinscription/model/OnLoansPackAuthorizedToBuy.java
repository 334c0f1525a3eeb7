/*
 * Serializable message carrying one flag. When the presenter receives the same flag, it signs up
 * with a pack purchase, sending video_watched when true and force_buy_pack when false.
 */
package com.fennenex.core.events.eventinscription.model;

import java.io.Serializable;

public class OnLoansPackAuthorizedToBuy implements Serializable {
    private static final long serialVersionUID = 5855445565014259393L;

    private boolean isFromVideoReward;

    public OnLoansPackAuthorizedToBuy(boolean isFromVideoReward) {
        this.isFromVideoReward = isFromVideoReward;
    }

    public boolean isFromVideoReward() {
        return isFromVideoReward;
    }
}
