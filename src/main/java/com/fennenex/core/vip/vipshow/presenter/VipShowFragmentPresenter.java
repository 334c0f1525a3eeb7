package com.fennenex.core.vip.vipshow.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the VIP show screen forwards to its presenter.
 */
public interface VipShowFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
}
