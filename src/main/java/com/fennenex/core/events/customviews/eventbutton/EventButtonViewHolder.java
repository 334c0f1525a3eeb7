/*
 * Looks up the carousel RecyclerView and its page indicator once in the inflated events button
 * layout, keeping the outer view as root for showing and hiding.
 */
package com.fennenex.core.events.customviews.eventbutton;

import android.view.View;

import com.fennenex.adapters.timerrecyclerview.TimerRecyclerView;
import com.fennenex.nfl.R;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

class EventButtonViewHolder {

    View root;
    TimerRecyclerView recyclerView;
    IndefinitePagerIndicator indefinitePagerIndicator;

    EventButtonViewHolder(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.events_button_recyclerview);
        indefinitePagerIndicator = root.findViewById(R.id.events_button_page_indicator);
    }
}
