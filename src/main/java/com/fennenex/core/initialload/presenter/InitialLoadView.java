package com.fennenex.core.initialload.presenter;

import com.fennenex.presenter.BaseView;

/**
 * Screen operations the initial load presenter drives.
 */
public interface InitialLoadView extends BaseView {
    void goToWelcome();
    void updateProgress(float y);
}
