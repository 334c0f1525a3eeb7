/*
 * Looks up, once, the close icon, the description and probability labels, and the list from the
 * cups_rewards layout, so CupsRewardsFragment reaches them through fields.
 */
package com.fennenex.core.events.cupsrewards;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.nfl.R;

class CupsRewardsFragmentViewHolder {

    ImageView ivClose;
    AppCompatTextView tvDescription;
    AppCompatTextView tvProbability;
    RecyclerView recyclerView;

    /**
     * Any id missing from the inflated view leaves its field null.
     */
    CupsRewardsFragmentViewHolder(View view) {
        ivClose = view.findViewById(R.id.cups_rewards_iv_close);
        tvDescription = view.findViewById(R.id.cups_rewards_tv_description);
        tvProbability = view.findViewById(R.id.cups_rewards_tv_probability);
        recyclerView = view.findViewById(R.id.cups_rewards_recyclerview);
    }
}
