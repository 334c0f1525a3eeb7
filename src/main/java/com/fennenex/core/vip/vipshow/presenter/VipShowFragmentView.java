package com.fennenex.core.vip.vipshow.presenter;

import com.fennenex.presenter.BaseView;

/**
 * Screen operations the VIP show presenter drives.
 */
public interface VipShowFragmentView extends BaseView {
    void setTitleText(String text);
    void setSubtitleText(String text);
    void closeFragment();
}
