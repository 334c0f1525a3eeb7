package com.fennenex.busevents.ads;

import com.fennenex.ads.model.AdAction;

/**
 * Posted after a game action that may be followed by an interstitial; MainActivity passes the
 * action to the interstitial manager.
 */
public class OnAdAction {

    private AdAction adAction;

    public OnAdAction(AdAction adAction) {
        this.adAction = adAction;
    }

    public AdAction getAdAction() {
        return adAction;
    }
}
