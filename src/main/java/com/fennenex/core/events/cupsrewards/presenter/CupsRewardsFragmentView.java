/*
 * Callbacks the cups rewards presenter drives: two label setters, a close request and rendering of
 * the category probability list.
 */
package com.fennenex.core.events.cupsrewards.presenter;

import com.fennenex.core.events.cupsrewards.model.CupsRewardProbability;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface CupsRewardsFragmentView extends BaseView {
    void setProbabilityText(String text);

    void setDescriptionText(String text);

    void closeFragment();

    void renderItems(List<CupsRewardProbability> cupCategories);
}
