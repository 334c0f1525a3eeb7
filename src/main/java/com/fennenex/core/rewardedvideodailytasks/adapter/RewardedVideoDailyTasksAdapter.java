/*
 * Binds the prize list to rows and chooses a holder class per row from the gift bonus type id. It
 * also works out which rows are unlocked, and it passes the fragment's callback to each holder.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoDailyTasksAdapter extends RecyclerView.Adapter<AbstractRewardedVideoDailyTasksAdapterViewHolder> {

    /**
     * Starts empty, so the list shows no rows until renderItems is called.
     */
    private List<RewardedVideoDailyTasksData.Prize> prizes = new ArrayList<>();
    private Callback callback;

    public RewardedVideoDailyTasksAdapter(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public AbstractRewardedVideoDailyTasksAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the bonus type id returned by getItemViewType, mapped back to its enum here.
        GiftBonusType type = GiftBonusType.getType(viewType);
        View v = inflater.inflate(R.layout.item_rewarded_video_daily_tasks, parent, false);
        switch (type) {
            case COINS:
                return new CoinsRewardedVideoDailyTasksAdapterViewHolder(v);
            case CASH:
                return new CashRewardedVideoDailyTasksAdapterViewHolder(v);
            case EQUIPMENT:
                return new EquipmentRewardedVideoDailyTasksAdapterViewHolder(v);
            case RENEWALS_DAYS:
                return new RenewalsDaysRewardedVideoDailyTasksAdapterViewHolder(v);
            // Any other type gets a holder that only shows the shared row state, with no
            // description or image of its own.
            default:
                return new VoidRewardedVideoDailyTasksAdapterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractRewardedVideoDailyTasksAdapterViewHolder holder, int position) {
        RewardedVideoDailyTasksData.Prize currentItem = prizes.get(position);
        holder.fillDataInViews(currentItem, position, isEnabled(position), callback);
    }

    /**
     * A row is enabled when it is the first row, or when it or the row before it has been
     * collected. For collected flags [true, false, false] rows 0 and 1 are enabled and row 2 is
     * disabled; for [true, true, false] all three rows are enabled.
     */
    private boolean isEnabled(int position) {
        RewardedVideoDailyTasksData.Prize currentItem = prizes.get(position);
        if(position == 0) return true;
        RewardedVideoDailyTasksData.Prize previousItem = prizes.get(position - 1);
        return currentItem.hasBeenCollected() || previousItem.hasBeenCollected();
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    @Override
    public int getItemViewType(int position) {
        RewardedVideoDailyTasksData.Prize item = prizes.get(position);
        // Rows with the same bonus type share a view type, so RecyclerView only recycles holders
        // of the matching subclass.
        return item.getGiftBonus().getType().getId();
    }

    public void renderItems(List<RewardedVideoDailyTasksData.Prize> prizes) {
        // Keeps the caller's list rather than a copy, and notifyDataSetChanged rebinds every row,
        // which also recomputes the enabled state.
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    public interface Callback {
        void onItemCollectButtonClick();
    }

}
