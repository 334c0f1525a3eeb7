/*
 * Looks up once the child views of the inflated event details layout that the fragment needs and
 * keeps them in package-private fields the fragment reads directly. It is built in onCreateView,
 * so each new view gets a fresh holder.
 */
package com.fennenex.core.events.eventdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.eventdetails.customviews.boosterbutton.BoosterButton;
import com.fennenex.core.events.eventdetails.customviews.boosterlabel.BoosterLabel;
import com.fennenex.core.events.eventdetails.customviews.cupsbarview.CupsBarView;
import com.fennenex.core.events.eventdetails.customviews.lineupbutton.LineUpButton;
import com.fennenex.core.events.eventdetails.customviews.rewardeventbutton.RewardEventButton;
import com.fennenex.nfl.R;

class EventDetailsFragmentViewHolder {

    TextView tvSectionTitle;
    CupsBarView cupsBarView;
    RecyclerView recyclerView;
    AppCompatTextView tvEventPack;
    ImageView ivLoansPack;
    LineUpButton lineUpButton;
    View vLoansPackButton;
    RewardEventButton rewardEventButton;
    BoosterButton boosterButton;
    BoosterLabel boosterLabel;
    View vLoansPackBackground;
    View vLoansPackBorder;

    /**
     * Each lookup runs once per inflated view; an id missing from the layout would leave its field
     * null, and the fragment's first use of it would fail.
     */
    EventDetailsFragmentViewHolder(View view) {
        tvSectionTitle = view.findViewById(R.id.cabecera_02_tv_titulo);
        cupsBarView = view.findViewById(R.id.event_details_cupsbar);
        recyclerView = view.findViewById(R.id.event_details_recyclerview);
        tvEventPack = view.findViewById(R.id.event_details_tv_event_pack);
        ivLoansPack = view.findViewById(R.id.event_details_iv_event_pack);
        lineUpButton = view.findViewById(R.id.event_details_lineupbutton);
        vLoansPackButton = view.findViewById(R.id.event_details_v_event_pack);
        rewardEventButton = view.findViewById(R.id.event_details_rewardeventbutton);
        boosterButton = view.findViewById(R.id.event_details_booster_button);
        boosterLabel = view.findViewById(R.id.event_details_booster_label);
        vLoansPackBackground = view.findViewById(R.id.event_details_v_event_pack_background);
        vLoansPackBorder = view.findViewById(R.id.event_details_iv_event_pack_background);
    }

}
