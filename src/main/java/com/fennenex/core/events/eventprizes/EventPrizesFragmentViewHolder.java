/*
 * Looks up each widget of the event_prizes layout once by id and keeps package-private references
 * that EventPrizesFragment reads and writes directly.
 */
package com.fennenex.core.events.eventprizes;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.nfl.R;

class EventPrizesFragmentViewHolder
{
    AppCompatTextView tvTitle;
    AppCompatTextView tvYouGot;
    AppCompatTextView tvYouGotDesc;
    AppCompatTextView tvCurrency1;
    AppCompatTextView tvCurrency2;
    ImageView ivCurrency1;
    ImageView ivCurrency2;
    ImageView ivClose;
    RecyclerView recyclerView;
    AppCompatTextView tvExchange;
    View vExchangeButton;
    /**
     * A ConstraintLayout Group, so one visibility change shows or hides every view it references
     * together.
     */
    Group groupExchangeButton;
    /**
     * Only takes the exchange colour; clicks are attached to vExchangeButton.
     */
    View vExchangeButtonBackground;
    /**
     * Click targets for each currency, separate from the currency image views.
     */
    View vCurrency1Button;
    View vCurrency2Button;

    /**
     * Must be given the view inflated from R.layout.event_prizes, since findViewById returns null
     * for ids it does not contain.
     */
    EventPrizesFragmentViewHolder(View fragmentView)
    {
        tvTitle = fragmentView.findViewById(R.id.event_prizes_tv_title);
        tvYouGot = fragmentView.findViewById(R.id.event_prizes_tv_you_got);
        tvYouGotDesc = fragmentView.findViewById(R.id.event_prizes_tv_you_got_desc);
        tvCurrency1 = fragmentView.findViewById(R.id.event_prizes_tv_currency_1);
        tvCurrency2 = fragmentView.findViewById(R.id.event_prizes_tv_currency_2);
        ivCurrency1 = fragmentView.findViewById(R.id.event_prizes_iv_currency_1);
        ivCurrency2 = fragmentView.findViewById(R.id.event_prizes_iv_currency_2);
        ivClose = fragmentView.findViewById(R.id.event_prizes_iv_close);
        recyclerView = fragmentView.findViewById(R.id.event_prizes_recyclerview);
        tvExchange = fragmentView.findViewById(R.id.event_prizes_tv_exchange);
        vExchangeButton = fragmentView.findViewById(R.id.event_prizes_v_exchange_button);
        groupExchangeButton = fragmentView.findViewById(R.id.event_prizes_group_exchange_button);
        vExchangeButtonBackground = fragmentView.findViewById(R.id.event_prizes_v_exchange_background);
        vCurrency1Button = fragmentView.findViewById(R.id.event_prizes_v_currency1_button);
        vCurrency2Button = fragmentView.findViewById(R.id.event_prizes_v_currency2_button);
    }
}
