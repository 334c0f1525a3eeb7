/*
 * Screen contract that receives a played match's JSON result together with the rival it was
 * against.
 */
package com.fennenex.core.roadtoring.presenter;

import com.fennenex.core.events.presenter.EventGameModeBaseView;

import org.json.JSONObject;

public interface RoadToRingRivalsFragmentView extends EventGameModeBaseView
{
    void showMatchResult(JSONObject matchResult, int rivalId);
}
