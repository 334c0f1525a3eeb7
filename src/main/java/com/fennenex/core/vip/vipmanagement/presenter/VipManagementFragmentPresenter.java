package com.fennenex.core.vip.vipmanagement.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the VIP management screen forwards to its presenter. visibility is the chosen VIP
 * visibility value.
 */
public interface VipManagementFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onVisibilityChanged(int visibility);
}
