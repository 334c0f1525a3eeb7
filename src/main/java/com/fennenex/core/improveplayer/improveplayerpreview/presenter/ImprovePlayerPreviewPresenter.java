package com.fennenex.core.improveplayer.improveplayerpreview.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the improve player preview forwards to its presenter.
 */
public interface ImprovePlayerPreviewPresenter extends BasePresenter {
    void onImprovePlayerPreviewClose();
    void onOptinButtonClick();
}
