/*
 * Presenter contract for the booster label: loadEventBooster replaces the shown booster and
 * redraws.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterlabel.presenter;

import com.fennenex.core.events.model.EventBooster;
import com.fennenex.presenter.BasePresenter;

public interface BoosterLabelPresenter extends BasePresenter
{
    void loadEventBooster(EventBooster eventBooster);
}
