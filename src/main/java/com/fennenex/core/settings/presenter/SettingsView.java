/*
 * Display operations a settings screen offers its presenter: paired enabled/disabled setters for
 * each notification, sound and animation toggle, a team color for the interface texts, localized
 * text setters for the subscriptions block and the events label, and a store launch.
 */
package com.fennenex.core.settings.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentView;

public interface SettingsView extends CommonFragmentView
{
    /**
     * Receives the value of Functions.getColorPrincipalTeam while the presenter initializes.
     */
    void setUserInterfaceTexts(int color);
    void setEnergyNotificationEnabled();
    void setEnergyNotificationDisabled();
    void setImproveNotificationEnabled();
    void setImproveNotificationDisabled();
    void setFansNotificationEnabled();
    void setFansNotificationDisabled();
    void setFreeAgentsNotificationEnabled();
    void setFreeAgentsNotificationDisabled();
    void setMercadoNotificationEnabled();
    void setMercadoNotificationDisabled();
    void setJobsNotificationEnabled();
    void setJobsNotificationDisabled();
    void setTicketsNotificationEnabled();
    void setTicketsNotificationDisabled();
    void setEventsNotificationEnabled();
    void setEventsNotificationDisabled();
    void setGameSoundsEnabled();
    void setGameSoundsDisabled();
    void setGameAnimationsEnabled();
    void setGameAnimationsDisabled();
    void setTasksSoundsEnabled();
    void setTasksSoundsDisabled();
    void setEffectsSoundsEnabled();
    void setEffectsSoundsDisabled();
    void setMusicSoundsEnabled();
    void setMusicSoundsDisabled();
    /**
     * The presenter calls this from onSubscriptionsButtonClick.
     */
    void launchGooglePlay();
    void setSubscriptionsTitleText(String string);
    void setSubscriptionsDescriptionText(String string);
    void setSubscrpitionsButtonText(String string);
    void setEventsNotificationText(String string);
}
