/*
 * Actions the event lineup screen forwards to its presenter: page and arrow navigation, moving
 * players in and out of lineup slots, usage recovery, pausing, event updates and rewarded videos
 * for changing or recovering players.
 */
package com.fennenex.core.events.eventlineup.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface EventLineUpFragmentPresenter extends BasePresenter
{
    public void onPageSelected(int currentGridPage);

    public void onGridDeleteButtonClick(Jugador jugador, int gridPosition);

    public void onLeftArrowButtonClick();

    public void onRightArrowButtonClick();

    public void onPause();

    public void onPlayerUsageRecovered(PlayerUsageRecoveredEvent playerUsageModifiedEvent);

    public void refreshPlayerUsages();

    public void onPlayerItemButtonClick(Jugador jugador);

    /**
     * usageRecoverPoints and playerIndex are handed on unchanged to the recovery popup.
     */
    public void onRecoverItemButtonClick(Jugador jugador, int usageRecoverPoints, int playerIndex);

    public void onButtonClickEventPlayerGapEmpty();

    public void onGridRecoverClick(Jugador jugador, int usageRecoverPoints, int playerIndex);

    public void onOptinButtonClick();

    public void onUpdatedEvent(Event event);

    void onButtonClickChangeEventPlayerOptin(Jugador jugador);

    /**
     * Called after a video is watched; the reward request uses the player stored when the change
     * opt-in was tapped.
     */
    void videoRewardToUser(VideoLocation location, int amount, String videoAd, String videoRewardTitle, MetricAdInfo metricInfo);
}
