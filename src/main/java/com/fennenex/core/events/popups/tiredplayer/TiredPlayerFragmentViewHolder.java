/*
 * Looks up every view of the tired-player layout once by ID and keeps them in package-private
 * fields, which TiredPlayerFragment reads directly. The casts assume the layout declares these
 * widget types; a different type there raises a ClassCastException at construction.
 */
package com.fennenex.core.events.popups.tiredplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;

class TiredPlayerFragmentViewHolder {

    ImageView ivClose;
    PlayerView playerView;
    AppCompatTextView tvName;
    View vBar;
    AppCompatTextView tvDescription;
    AppCompatTextView tvRecovery;
    TextView tvRecoveryCost;
    View vRecoveryButton;

    TiredPlayerFragmentViewHolder(View layout) {
        ivClose = (ImageView) layout.findViewById(R.id.tired_player_iv_close);
        playerView = (PlayerView) layout.findViewById(R.id.tired_player_playerview);
        tvName = (AppCompatTextView) layout.findViewById(R.id.tired_player_tv_name);
        vBar = layout.findViewById(R.id.tired_player_v_bar);
        tvDescription = (AppCompatTextView) layout.findViewById(R.id.tired_player_tv_description);
        tvRecovery = (AppCompatTextView) layout.findViewById(R.id.tired_player_tv_recovery);
        tvRecoveryCost = (TextView) layout.findViewById(R.id.tired_player_tv_recovery_cost);
        vRecoveryButton = layout.findViewById(R.id.tired_player_v_recovery);
    }
}
