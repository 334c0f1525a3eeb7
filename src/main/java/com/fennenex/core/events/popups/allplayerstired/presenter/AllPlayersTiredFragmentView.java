/*
 * Display operations the presenter drives on the all-players-tired popup: its five texts and
 * closing it.
 */
package com.fennenex.core.events.popups.allplayerstired.presenter;

import com.fennenex.presenter.BaseView;

public interface AllPlayersTiredFragmentView extends BaseView {
    void setTitleText(String text);
    void setDescriptionText(String text);
    void setRecoveryButtonText(String text);
    void setRecoveryCostButtonText(String text);
    void setLineupButtonText(String text);
    void closeFragment();
}
