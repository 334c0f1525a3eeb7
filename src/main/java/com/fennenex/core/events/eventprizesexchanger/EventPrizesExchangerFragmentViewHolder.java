/*
 * Holds references to the exchanger layout's views, looked up once by id when the fragment
 * inflates it. The fragment reads these package-private fields directly in its view methods and
 * click listeners.
 */
package com.fennenex.core.events.eventprizesexchanger;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.nfl.R;

class EventPrizesExchangerFragmentViewHolder {
    AppCompatTextView tvTitle;
    AppCompatTextView tvText1;
    AppCompatTextView tvGottenPrizes;
    AppCompatTextView tvCurrency1;
    ImageView ivCurrency1;
    AppCompatTextView tvCurrency2;
    ImageView ivCurrency2;
    AppCompatTextView tvText2;
    AppCompatTextView tvNextEventPrizes;
    RecyclerView recyclerView;
    View vExchangeBackground;
    /**
     * vExchangeButton receives the exchange click while tvExchangeButton carries its text and
     * colour, so the two are separate views.
     */
    AppCompatTextView tvExchangeButton;
    View vExchangeButton;
    ImageView ivClose;

    /**
     * Each findViewById result is cast to the field's type by generic inference; an id missing
     * from the inflated layout leaves its field null, and a view of another class throws
     * ClassCastException on assignment.
     */
    EventPrizesExchangerFragmentViewHolder(View view) {
        this.tvTitle = view.findViewById(R.id.event_prizes_exchanger_tv_title);
        this.tvText1 = view.findViewById(R.id.event_prizes_exchanger_tv_text_1);
        this.tvGottenPrizes = view.findViewById(R.id.event_prizes_exchanger_tv_gotten_prizes);
        this.tvCurrency1 = view.findViewById(R.id.event_prizes_exchanger_tv_currency_1);
        this.ivCurrency1 = view.findViewById(R.id.event_prizes_exchanger_iv_currency_1);
        this.tvCurrency2 = view.findViewById(R.id.event_prizes_exchanger_tv_currency_2);
        this.ivCurrency2 = view.findViewById(R.id.event_prizes_exchanger_iv_currency_2);
        this.tvText2 = view.findViewById(R.id.event_prizes_exchanger_tv_text_2);
        this.tvNextEventPrizes = view.findViewById(R.id.event_prizes_exchanger_tv_next_event_prizes);
        this.recyclerView = view.findViewById(R.id.event_prizes_exchanger_recyclerview);
        this.vExchangeBackground = view.findViewById(R.id.event_prizes_exchanger_v_exchange_background);
        this.tvExchangeButton = view.findViewById(R.id.event_prizes_exchanger_tv_exchange);
        this.vExchangeButton = view.findViewById(R.id.event_prizes_exchanger_v_exchange_button);
        this.ivClose = view.findViewById(R.id.event_prizes_exchanger_iv_close);
    }
}
