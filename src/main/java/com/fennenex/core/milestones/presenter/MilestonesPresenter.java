package com.fennenex.core.milestones.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the milestones screen forwards to its presenter.
 */
public interface MilestonesPresenter extends BasePresenter {
    void onCollectPressed();
    void onOptinPressed();
}
