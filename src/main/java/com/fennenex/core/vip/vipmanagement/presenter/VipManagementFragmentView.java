/*
 * The VIP management presenter fills these texts in initialize, loads the list of visibility
 * options, and then selects the user's stored value with setVisibility.
 */
package com.fennenex.core.vip.vipmanagement.presenter;

import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * Screen operations the VIP management presenter drives.
 */
public interface VipManagementFragmentView extends BaseView {
    void closeFragment();
    void setLevelTitleText(String text);
    void setLevelSubtitleText(String text);
    void setLuckyText(String text);
    void setWhoSeesText(String text);
    void loadVisibilityTexts(List<String> visibilityTexts);
    void setVisibility(int visibility);
}
