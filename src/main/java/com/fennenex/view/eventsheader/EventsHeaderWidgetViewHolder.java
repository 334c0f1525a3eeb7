/*
 * Looks up the three header buttons in the inflated header layout and, for each one, its icon,
 * value label and clickable root. Every button reuses the same inner layout ids, so one inner
 * holder class is built three times from different root views.
 */
package com.fennenex.view.eventsheader;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class EventsHeaderWidgetViewHolder {
    EventsHeaderButtonViewHolder trophyButtonViewHolder;
    EventsHeaderButtonViewHolder currency1ButtonViewHolder;
    EventsHeaderButtonViewHolder currency2ButtonViewHolder;

    EventsHeaderWidgetViewHolder(View rootView) {
        trophyButtonViewHolder = new EventsHeaderButtonViewHolder(rootView.findViewById(R.id.header_02_event_trophy));
        currency1ButtonViewHolder = new EventsHeaderButtonViewHolder(rootView.findViewById(R.id.header_02_event_currency_1));
        currency2ButtonViewHolder = new EventsHeaderButtonViewHolder(rootView.findViewById(R.id.header_02_event_currency_2));
    }

    class EventsHeaderButtonViewHolder {
        ImageView ivIcon;
        AppCompatTextView tvText;
        View vButton;

        EventsHeaderButtonViewHolder(View view) {
            ivIcon = view.findViewById(R.id.header_event_button_iv);
            tvText = view.findViewById(R.id.header_event_button_tv_value);
            // The whole button view, not just the icon or the text, is what receives the click
            // listener.
            vButton = view;
        }
    }
}
