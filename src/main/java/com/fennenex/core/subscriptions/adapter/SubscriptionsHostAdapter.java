/*
 * Drives a ViewPager entirely from the factory: the page count, the fragment for each position and
 * each tab title are all delegated to it. Adding or reordering pages therefore only means changing
 * the factory.
 */
package com.fennenex.core.subscriptions.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of the subscriptions screen; the pages and their tab titles come from the
 * factory.
 */
public class SubscriptionsHostAdapter extends FragmentStatePagerAdapter {

    private final SubscriptionsViewPagerFragmentFactory factory;

    public SubscriptionsHostAdapter(FragmentManager fm, SubscriptionsViewPagerFragmentFactory factory) {
        super(fm);
        this.factory = factory;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no fragment for the position, so each call gets a
        // fresh instance from the factory.
        return factory.createFragment(position);
    }

    @Override
    public int getCount() {
        return factory.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return factory.getTitle(position);
    }
}
