/*
 * Maps pager positions to pages and titles by comparing the position with PAGE_USER_SUBSCRIPTIONS
 * only. Position 1 gives the user's subscriptions page and its title. Every other position,
 * including 0 and any out-of-range value, gives the buyable page. Titles are looked up through
 * Lang on each call.
 */
package com.fennenex.core.subscriptions.adapter;

import androidx.fragment.app.Fragment;

import com.fennenex.core.subscriptions.adapter.fragments.buyablesubscriptions.BuyableSubscriptionsFragment;
import com.fennenex.core.subscriptions.adapter.fragments.usersubscriptions.UserSubscriptionsFragment;
import com.fennenex.data.Lang;

/**
 * Pages of the subscriptions pager: first the subscriptions the user can buy, then the ones the
 * user already owns.
 */
public class SubscriptionsViewPagerFragmentFactory {

    public static final int PAGE_BUYABLE_SUBSCRIPTIONS = 0;
    public static final int PAGE_USER_SUBSCRIPTIONS = 1;
    /**
     * This count must match the number of distinct pages that createFragment and getTitle can
     * produce.
     */
    private static final int PAGE_COUNT = 2;

    public int getCount() {
        return PAGE_COUNT;
    }

    public Fragment createFragment(int position) {
        // Only position 1 is tested, so a position such as 5 falls through to the buyable page.
        if (position == PAGE_USER_SUBSCRIPTIONS) {
            return UserSubscriptionsFragment.newInstance();
        }
        return BuyableSubscriptionsFragment.newInstance();
    }

    public String getTitle(int position) {
        if (position == PAGE_USER_SUBSCRIPTIONS) {
            return Lang.get("subscriptions", "my_subscriptions");
        }
        return Lang.get("subscriptions", "subscriptions");
    }
}
