package com.fennenex.core.playerprofile.presenter;

import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

/**
 * Screen operations the player profile presenter drives.
 */
public interface PlayerProfileView extends BaseView {
    void drawStatBars(JSONObject object);
}
