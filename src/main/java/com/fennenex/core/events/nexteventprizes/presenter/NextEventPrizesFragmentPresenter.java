/*
 * Actions the prizes view sends its presenter: continue clicks and the mid-animation page change.
 */
package com.fennenex.core.events.nexteventprizes.presenter;

import com.fennenex.presenter.BasePresenter;

public interface NextEventPrizesFragmentPresenter extends BasePresenter {
    void onContinueButtonClick();

    void onHalfNewPrizesAnimation();
}
