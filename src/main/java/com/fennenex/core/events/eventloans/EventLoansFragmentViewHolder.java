/*
 * Finds the loans screen's child views once in the inflated layout and keeps them in
 * package-private fields, so EventLoansFragment can set texts, images, visibility and click
 * listeners without repeating lookups.
 */
package com.fennenex.core.events.eventloans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.fennenex.nfl.R;

class EventLoansFragmentViewHolder
{
    ImageView ivClose;
    AppCompatTextView tvTitle;
    ImageView ivImage;
    AppCompatTextView tvDescription;
    /**
     * The buy button and its texts are bound to the layout's negotiate ids.
     */
    View vBuyButton;
    TextView tvBuyCost;
    AppCompatTextView tvBuy;
    AppCompatTextView tvOptin;
    ImageView ivOptinButton;
    Group groupOptin;

    EventLoansFragmentViewHolder(View view)
    {
        ivClose = view.findViewById(R.id.event_loans_iv_close);
        tvTitle = view.findViewById(R.id.event_loans_tv_title);
        ivImage = view.findViewById(R.id.event_loans_iv_image);
        tvDescription = view.findViewById(R.id.event_loans_tv_description);
        vBuyButton = view.findViewById(R.id.event_loans_v_negotiate);
        tvBuyCost = view.findViewById(R.id.event_loans_tv_negotiate_cost);
        tvBuy = view.findViewById(R.id.event_loans_tv_negotiate);
        // These two ids come from the same event_loans layout even though they carry a different
        // prefix, and any that are missing stay null.
        tvOptin = view.findViewById(R.id.buy_event_currency_tv_video);
        ivOptinButton = view.findViewById(R.id.buy_event_currency_iv_video_tap);
        groupOptin = view.findViewById(R.id.event_loans_group_optin);
    }
}
