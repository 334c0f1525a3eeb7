/*
 * Base holder for one prize row. fillDataInViews sets the shared parts: the 1-based number in the
 * circle, the collected or uncollected look and the collect button's enabled state. Subclasses
 * call it first and then set the description and image for their own bonus type.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.rewardedvideodailytasks.customviews.RVDailyTasksCircleView;
import com.fennenex.core.rewardedvideodailytasks.customviews.RVDailyTasksCollectButton;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

abstract class AbstractRewardedVideoDailyTasksAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Alpha values for the whole row: fully opaque when enabled, 40% opaque when locked.
     */
    private static final float ENABLED_ALPHA = 1f;
    private static final float DISABLED_ALPHA = 0.4f;

    private View vBackground;
    private RVDailyTasksCircleView rvdtCircle;
    AppCompatTextView tvPrizeDescription;
    ImageView ivPrize;
    private AppCompatTextView tvCollected;
    private RVDailyTasksCollectButton collectButton;

    AbstractRewardedVideoDailyTasksAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
        vBackground = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_v_background);
        rvdtCircle = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_rv_daily_tasks_circle);
        tvPrizeDescription = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_tv_prize_desc);
        ivPrize = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_iv_prize);
        tvCollected = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_tv_collected);
        collectButton = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_rv_daily_tasks_collect_button);
    }

    /**
     * The holder is recycled, so every state is written on each bind. The image ratio is reset to
     * 1:1, then subclasses override it. The circle shows position + 1, so position 0 shows the
     * formatted number 1.
     */
    protected void fillDataInViews(RewardedVideoDailyTasksData.Prize prize, int position, boolean enabled, RewardedVideoDailyTasksAdapter.Callback callback) {
        tvCollected.setText(Lang.get("rewarded_video_daily_tasks", "collected"));
        setPrizeImageDimensRatio("1:1");
        rvdtCircle.setLabelText(Functions.formatearNumero(position + 1));

        // A collected prize shows the collected label and the collected border colour and hides
        // the button; an uncollected prize shows the reverse.
        if(prize.hasBeenCollected()) loadCollectedStatus();
        else loadUncollectedStatus();

        // The listener is replaced on every bind. It ignores a null callback and passes no prize
        // or position, so every row reports the same event.
        collectButton.setOnClickListener(view -> {
            if(callback == null) return;
            callback.onItemCollectButtonClick();
        });

        // The enabled state applies to the whole row, through alpha, as well as to the button.
        if(enabled) loadEnabledStatus();
        else loadDisabledStatus();
    }

    private void loadDisabledStatus() {
        collectButton.setEnabled(false);
        itemView.setAlpha(DISABLED_ALPHA);
    }

    private void loadEnabledStatus() {
        collectButton.setEnabled(true);
        itemView.setAlpha(ENABLED_ALPHA);
    }

    private void loadUncollectedStatus() {
        int color = ResourcesCompat.getColor(itemView.getResources(), R.color.rewarded_video_daily_tasks_uncollected_border, null);
        setBorderColor(color);
        rvdtCircle.setHasBeenCollected(false);
        tvCollected.setVisibility(View.GONE);
        collectButton.setVisibility(View.VISIBLE);
    }

    private void loadCollectedStatus() {
        int color = ResourcesCompat.getColor(itemView.getResources(), R.color.rewarded_video_daily_tasks_collected_border, null);
        setBorderColor(color);
        rvdtCircle.setHasBeenCollected(true);
        tvCollected.setVisibility(View.VISIBLE);
        collectButton.setVisibility(View.GONE);
    }

    /**
     * Changes the prize image's ConstraintLayout ratio. Reassigning the layout params makes the
     * view pick up the new ratio.
     */
    void setPrizeImageDimensRatio(String dimensionRatio) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivPrize.getLayoutParams();
        layoutParams.dimensionRatio = dimensionRatio;
        ivPrize.setLayoutParams(layoutParams);
    }

    private void setBorderColor(int color) {
        // The dimension resource comes back as a float in pixels and is truncated to int for the
        // stroke width.
        float size = itemView.getResources().getDimension(R.dimen._2dp);
        // mutate keeps the stroke change on this row's drawable, so the border colour does not
        // spread to other rows that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) vBackground.getBackground().mutate();
        drawable.setStroke((int) size, color);
    }

}
