/*
 * Supplies the shop key, so the base tutorial overlay steps through the Lang tutorial texts
 * shop_1, shop_2 and so on.
 */
package com.fennenex.core.tutorial.tutorialshop;

import com.fennenex.core.tutorial.TutorialFragment;

/**
 * Tutorial of the shop section.
 */
public class TutorialShopFragment extends TutorialFragment {

    public static TutorialShopFragment newInstance() {
        return new TutorialShopFragment();
    }

    @Override
    protected String getTutorialKey() {
        return "shop";
    }
}
