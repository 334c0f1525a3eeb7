/*
 * View contract for the job-details screen: opt-in offer texts, image, visibility, reward results,
 * the load-failure dialog and the end button.
 */
package com.fennenex.core.Jobs.jobsdetails.presenter;

import com.fennenex.presenter.BaseView;

public interface JobsDetailsFragmentView extends BaseView
{
    void setOptinTitleText(String text);
    void setOptinSubtitleText(String text);
    void setOptinVideoText(String text);
    void showOptin();
    void hideOptin();
    /**
     * Overloaded with the next method: this one takes an image URL built from a CDN name, and the
     * other takes a drawable resource id.
     */
    void loadOptinImage(String url);
    void loadOptinImage(int resource);
    void setEquipmentRewardText(String equipmentRewardText);
    void setEquipmentRewardTotalText(String equipmentRewardTotal);
    void setCashRewardText(String cashRewardText);
    void setRenewalsDaysRewardText(String renewalDaysReward);
    void showDialogOnRewardedVideoFailedToLoad();

    void hideEndButton();
}
