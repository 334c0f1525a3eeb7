/*
 * Presenter contract for the rivals screen, adding a hook for when a rival is chosen.
 */
package com.fennenex.core.roadtoring.presenter;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;

public interface RoadToRingRivalsFragmentPresenter extends EventGameModeBasePresenter
{
    void onRivalSelected(int rivalId, int serverId, int eventGameId);
}
