/*
 * User actions the daily bonus screen forwards to its presenter: opt-in video, collect, continue,
 * VIP continue and filling in the opt-in offer.
 */
package com.fennenex.core.dailybonus.presenter;

import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

public interface DailyBonusFragmentPresenter extends BasePresenter {
    void onOptinButtonClick();
    void onVipContinueButtClick(JSONObject jParam);
    void onContinueButtonClick();
    void onCollectNowButtonClick();
    void loadAdOptin();
}
