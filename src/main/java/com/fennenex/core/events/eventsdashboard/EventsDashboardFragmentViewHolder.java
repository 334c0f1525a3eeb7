/*
 * Looks up the dashboard's two timer lists and three text views once from the inflated root, so
 * the fragment can reach them as plain fields.
 */
package com.fennenex.core.events.eventsdashboard;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.adapters.timerrecyclerview.TimerRecyclerView;
import com.fennenex.nfl.R;

class EventsDashboardFragmentViewHolder {
    TimerRecyclerView eventsRecyclerView;
    TimerRecyclerView dailyEventsRecyclerView;
    AppCompatTextView tvDailyEventsTitle;
    AppCompatTextView tvDailyEventsDescription;
    TextView tvSectionTitle;

    EventsDashboardFragmentViewHolder(View rootView) {
        eventsRecyclerView = rootView.findViewById(R.id.events_dashboard_events_recyclerview);
        dailyEventsRecyclerView = rootView.findViewById(R.id.events_dashboard_daily_events_recyclerview);
        tvDailyEventsTitle = rootView.findViewById(R.id.events_dashboard_tv_title);
        tvDailyEventsDescription = rootView.findViewById(R.id.events_dashboard_tv_description);
        // findViewById returns null for an id missing from the inflated layout, and the failure
        // would only show when that field is first used.
        tvSectionTitle = rootView.findViewById(R.id.cabecera_02_tv_titulo);
    }
}
