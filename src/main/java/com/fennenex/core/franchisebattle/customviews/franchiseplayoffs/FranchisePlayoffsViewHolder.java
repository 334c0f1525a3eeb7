/*
 * Caches the playoffs layout's child views, found once from the inflated root, so
 * FranchisePlayoffs can update them without repeated lookups.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class FranchisePlayoffsViewHolder {

    View itemView;

    AppCompatTextView tvTitle;
    AppCompatTextView tvGo;

    ImageView imageBackground;

    View vButton;

    FranchisePlayoffsViewHolder(View itemView) {
        this.itemView = itemView;

        imageBackground = itemView.findViewById(R.id.franchise_playoffs_iv_background);

        tvTitle = itemView.findViewById(R.id.franchise_playoffs_tv_title);
        tvGo = itemView.findViewById(R.id.franchise_playoffs_tv_go);

        // The listener target for the panel's click.
        vButton = itemView.findViewById(R.id.franchise_playoffs_v_button);
    }
}
