/*
 * Actions a settings screen can send to its presenter: one toggle for each notification type, each
 * sound type and the game animation, plus a subscriptions button click.
 */
package com.fennenex.core.settings.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenter;

public interface SettingsPresenter extends CommonFragmentPresenter
{
    void switchImproveNotification();
    void switchEnergyNotification();
    void switchFansNotification();
    void switchFreeAgentsNotification();
    void switchMercadoNotification();
    void switchJobsNotification();
    void switchTicketsNotification();
    void switchEventsNotification();
    void switchGameSounds();
    void switchTasksSounds();
    void switchEffectsSounds();
    void switchMusicSounds();
    void switchGameAnimation();
    void onSubscriptionsButtonClick();
}
