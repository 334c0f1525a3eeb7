package com.fennenex.core.draft.customviews.draftbutton.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the draft button forwards to its presenter.
 */
public interface DraftButtonPresenter extends BasePresenter {
    void onDraftButtonClick();
    void onTimerUpdate();
    void onButtonUpdate();
}
