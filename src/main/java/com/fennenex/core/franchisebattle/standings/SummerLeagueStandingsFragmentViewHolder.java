/*
 * Looks up the standings screen's two tab labels, its last-battle label and the container for
 * ranking rows once per inflated view, so callers read fields instead of repeating findViewById.
 */
package com.fennenex.core.franchisebattle.standings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.nfl.R;

class SummerLeagueStandingsFragmentViewHolder {

    TextView tvDivision;
    TextView tvConference;
    TextView tvLastBattle;
    LinearLayout llContainer;

    SummerLeagueStandingsFragmentViewHolder(View view) {
        tvDivision = view.findViewById(R.id.liga_standing_tv_division);
        tvConference = view.findViewById(R.id.liga_standing_tv_conference);
        tvLastBattle = view.findViewById(R.id.liga_standing_tv_last_battle);
        llContainer = view.findViewById(R.id.liga_standing_ll_contenedor_rankings);
    }
}
