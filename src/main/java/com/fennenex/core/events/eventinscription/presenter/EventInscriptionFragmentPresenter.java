/*
 * Actions the inscription screen forwards to its presenter: timer ticks, button clicks and
 * loans-pack purchase authorisation.
 */
package com.fennenex.core.events.eventinscription.presenter;

import com.fennenex.presenter.BasePresenter;

public interface EventInscriptionFragmentPresenter extends BasePresenter {
    void onTimerUpdate();

    void onInscriptionButtonClick();

    void onRewardsButtonClick();

    void onLoansPackAuthorizedToBuy(boolean isFromVideoReward);

    void onCloseButtonClick();
}
