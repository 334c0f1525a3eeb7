/*
 * Binds one reward row. The category line is built from a localized template, and the probability
 * is shown as a percentage.
 */
package com.fennenex.core.events.cupsrewards.adater;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.cupsrewards.model.CupsRewardProbability;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

class CupsRewardsAdapterViewHolder extends RecyclerView.ViewHolder {

    private AppCompatTextView tvCategory;
    private AppCompatTextView tvProbability;

    CupsRewardsAdapterViewHolder(View view) {
        super(view);
        tvCategory = view.findViewById(R.id.item_cups_rewards_tv_category);
        tvProbability = view.findViewById(R.id.item_cups_rewards_tv_probability);
    }

    void fillDataInViews(CupsRewardProbability category) {
        // Every "$$$" in the localized template is replaced by the category in upper case, using
        // the default locale; for example, the category "gold" becomes "GOLD".
        tvCategory.setText(Lang.get("events", "player_category")
                .replace("$$$", category.getCategory().toUpperCase()));
        // "%%" prints a literal percent sign, so a probability of 25 shows as "25%".
        tvProbability.setText(String.format("%s%%", category.getProbability()));
    }
}
