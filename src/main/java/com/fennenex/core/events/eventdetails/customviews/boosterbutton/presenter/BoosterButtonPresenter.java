/*
 * Presenter contract for a booster button: it receives booster updates, button taps and timer
 * ticks from the view.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter;

import com.fennenex.core.events.model.EventBooster;
import com.fennenex.presenter.BasePresenter;

public interface BoosterButtonPresenter extends BasePresenter
{
    void onBoosterUpdated(EventBooster eventBooster);

    void onBoosterButtonClick();

    void onTimerUpdate();
}
