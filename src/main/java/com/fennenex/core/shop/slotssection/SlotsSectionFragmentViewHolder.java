/*
 * Holds the views of the slots screen, looked up once from the inflated layout, and paints which
 * tab is selected. Each switch method gives the chosen tab the active text and background colors
 * and the other tab the inactive ones, so exactly one tab appears highlighted.
 */
package com.fennenex.core.shop.slotssection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.nfl.R;

class SlotsSectionFragmentViewHolder {

    /**
     * Active and inactive colors mirror each other: the active text color is the inactive
     * background color and vice versa, so the selected tab looks inverted next to the other.
     */
    private static final int ACTIVE_TEXT_COLOR      = 0xFF444444;
    private static final int DESACTIVE_TEXT_COLOR   = 0xFFFFFFFF;

    private static final int ACTIVE_BACKGROUND_COLOR    = 0xFFFFFFFF;
    private static final int DESACTIVE_BACKGROUND_COLOR = 0xFF444444;

    TextView tvHeaderTitle;
    TextView tvTabOffensive;
    TextView tvTabDefensive;
    View vTabOffensive;
    View vTabDefensive;

    ImageView ivClose;
    RecyclerView recyclerView;

    SlotsSectionFragmentViewHolder(View view) {
        tvHeaderTitle = view.findViewById(R.id.slots_tv_header);
        tvTabOffensive = view.findViewById(R.id.slots_tv_tab_offensive);
        tvTabDefensive = view.findViewById(R.id.slots_tv_tab_defensive);
        // These tab backgrounds are also the click targets the fragment listens to.
        vTabOffensive = view.findViewById(R.id.slots_iv_offensive_background);
        vTabDefensive = view.findViewById(R.id.slots_iv_defensive_background);

        ivClose = view.findViewById(R.id.slots_iv_close);
        recyclerView = view.findViewById(R.id.slots_recyclerview);
    }

    void switchToOffensiveTab() {
        tvTabOffensive.setTextColor(ACTIVE_TEXT_COLOR);
        vTabOffensive.setBackgroundColor(ACTIVE_BACKGROUND_COLOR);
        tvTabDefensive.setTextColor(DESACTIVE_TEXT_COLOR);
        vTabDefensive.setBackgroundColor(DESACTIVE_BACKGROUND_COLOR);
    }

    void switchToDefensiveTab() {
        tvTabOffensive.setTextColor(DESACTIVE_TEXT_COLOR);
        vTabOffensive.setBackgroundColor(DESACTIVE_BACKGROUND_COLOR);
        tvTabDefensive.setTextColor(ACTIVE_TEXT_COLOR);
        vTabDefensive.setBackgroundColor(ACTIVE_BACKGROUND_COLOR);
    }

}
