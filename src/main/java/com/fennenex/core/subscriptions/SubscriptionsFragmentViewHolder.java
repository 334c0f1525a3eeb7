/*
 * Holds the subscriptions screen's root and child views, found once by id, for the fragment to
 * read directly. The fragment's initializeAdapter wires the pager and the tab layout together.
 */
package com.fennenex.core.subscriptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennenex.nfl.R;
import com.google.android.material.tabs.TabLayout;

class SubscriptionsFragmentViewHolder {
    /**
     * Root view; the fragment posts its delayed onUIFullyLoaded call to it.
     */
    View itemView;
    ImageView ivHeaderBackground;
    ImageView ivClose;
    ViewPager viewPager;
    TextView tvHeaderTitle;
    TabLayout tabLayout;

    SubscriptionsFragmentViewHolder(View view) {
        this.itemView = view;
        ivHeaderBackground = view.findViewById(R.id.subscriptions_iv_header_background);
        ivClose = view.findViewById(R.id.subscriptions_iv_close);
        viewPager = view.findViewById(R.id.subscriptions_viewpager);
        tvHeaderTitle = view.findViewById(R.id.subscriptions_header_tv_title);
        tabLayout = view.findViewById(R.id.subscriptions_tabs);
    }
}
