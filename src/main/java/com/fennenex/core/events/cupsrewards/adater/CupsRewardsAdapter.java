/*
 * RecyclerView adapter that shows one row per CupsRewardProbability. It inflates item_cups_rewards
 * for each row and binds it through CupsRewardsAdapterViewHolder.fillDataInViews, taking the item
 * at the matching list position.
 */
package com.fennenex.core.events.cupsrewards.adater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.cupsrewards.model.CupsRewardProbability;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class CupsRewardsAdapter extends RecyclerView.Adapter<CupsRewardsAdapterViewHolder> {

    private List<CupsRewardProbability> categories;

    public CupsRewardsAdapter() {
        // Starts with an empty list, so getItemCount is 0 until renderItems is called.
        categories = new ArrayList<>();
    }

    @Override
    public CupsRewardsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cups_rewards, parent, false);
        return new CupsRewardsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CupsRewardsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void renderItems(List<CupsRewardProbability> categories) {
        // Keeps the caller's list by reference instead of copying it, and notifyDataSetChanged
        // rebinds every visible row.
        this.categories = categories;
        notifyDataSetChanged();
    }
}
