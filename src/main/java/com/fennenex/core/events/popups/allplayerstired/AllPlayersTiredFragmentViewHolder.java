/*
 * Holds the popup's widgets, each looked up once by id from the inflated all_players_tired layout,
 * so the fragment's listeners and view methods reach them without repeated searches.
 */
package com.fennenex.core.events.popups.allplayerstired;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class AllPlayersTiredFragmentViewHolder {
    ImageView ivClose;
    AppCompatTextView tvTitle;
    AppCompatTextView tvDescription;
    ImageView ivMain;
    TextView tvRecoveryCost;
    TextView tvRecovery;
    /**
     * Plain View: it only receives a click listener, while the recovery labels live in the
     * separate text views above.
     */
    View vRecoveryButton;
    TextView tvLineup;
    ImageView ivLineup;

    /**
     * Each cast must match the widget type in the layout, or construction throws
     * ClassCastException; an id absent from the layout leaves its field null.
     */
    AllPlayersTiredFragmentViewHolder(View view) {
        ivClose = (ImageView) view.findViewById(R.id.all_players_tired_iv_close);
        tvTitle = (AppCompatTextView) view.findViewById(R.id.all_players_tired_tv_title);
        tvDescription = (AppCompatTextView) view.findViewById(R.id.all_players_tired_tv_description);
        ivMain = (ImageView) view.findViewById(R.id.all_players_tired_iv_main);
        tvRecoveryCost = (TextView) view.findViewById(R.id.all_players_tired_tv_recovery_cost);
        tvRecovery = (TextView) view.findViewById(R.id.all_players_tired_tv_recovery);
        vRecoveryButton = view.findViewById(R.id.all_players_tired_v_recovery);
        tvLineup = (TextView) view.findViewById(R.id.all_players_tired_tv_lineup);
        ivLineup = (ImageView) view.findViewById(R.id.all_players_tired_iv_lineup);
    }
}
