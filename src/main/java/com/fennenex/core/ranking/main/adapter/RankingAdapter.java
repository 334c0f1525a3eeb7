/*
 * Binds a list of UserRanking entries to item_ranking rows. renderRanking replaces the list
 * together with the tab type and the user's last position, which every row needs, and triggers a
 * full rebind.
 */
package com.fennenex.core.ranking.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapterViewHolder> {

    /**
     * Holds the caller's list reference as given, so edits made to that list after renderRanking
     * are not signalled to the RecyclerView.
     */
    private List<UserRanking> rankingList = new ArrayList<>();

    private TabRankingType tabRankingType = TabRankingType.GLOBAL;

    private int lastUserPosition = 0;

    @Override
    public RankingAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking, parent, false);
        return new RankingAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RankingAdapterViewHolder holder, int position) {
        // position + 1 turns the zero-based adapter index into the one-based row number used for
        // striping and the top-three highlight; index 0 becomes row 1.
        holder.fillDataInViews(tabRankingType, rankingList.get(position), lastUserPosition, position + 1);
    }

    @Override
    public int getItemCount() {
        return rankingList.size();
    }

    public void renderRanking(@NonNull TabRankingType tabRankingType, int lastUserPosition, @Nullable List<UserRanking> rankingList) {
        // A null list becomes empty, so getItemCount returns 0 and no rows are bound.
        this.rankingList = rankingList != null ? rankingList : new ArrayList<>();
        this.tabRankingType = tabRankingType;
        this.lastUserPosition = lastUserPosition;
        // A full refresh is used because a new tab type or last position can change every row.
        notifyDataSetChanged();
    }

}
