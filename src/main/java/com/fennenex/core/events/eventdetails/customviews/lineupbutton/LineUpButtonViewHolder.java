/*
 * Looks up, once, the two clickable areas and four text views of the lineup_button layout, so
 * LineUpButton reaches them without repeated findViewById calls.
 */
package com.fennenex.core.events.eventdetails.customviews.lineupbutton;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class LineUpButtonViewHolder {
    View vLineUpButton;
    View vRulesButton;

    AppCompatTextView tvSeeLineUp;
    AppCompatTextView tvRules;
    AppCompatTextView tvPowerLineUpValue;
    AppCompatTextView tvPowerLineUp;

    /**
     * v must be the inflated lineup_button layout; any id it lacks leaves that field null.
     */
    LineUpButtonViewHolder(View v) {
        vLineUpButton = v.findViewById(R.id.lineup_button_v_lineup);
        vRulesButton = v.findViewById(R.id.lineup_button_v_rules);

        tvSeeLineUp = v.findViewById(R.id.lineup_button_tv_lineup);
        tvRules = v.findViewById(R.id.lineup_button_tv_rules);
        tvPowerLineUpValue = v.findViewById(R.id.lineup_button_tv_powerlineup_value);
        tvPowerLineUp = v.findViewById(R.id.lineup_button_tv_powerlineup);
    }
}
