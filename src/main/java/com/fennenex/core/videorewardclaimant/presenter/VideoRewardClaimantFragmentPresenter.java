package com.fennenex.core.videorewardclaimant.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the video reward claimant screen forwards to its presenter.
 */
public interface VideoRewardClaimantFragmentPresenter extends BasePresenter {
    void onReclaimButtonClick();
    void onReclaimAnimationStopped();
    void onReclaimAndNextButtonClick();
    void onReclaimAndNextAnimationStopped();
}
