/*
 * A circular daily-task marker that inflates its own layout into this ConstraintLayout when
 * constructed and keeps the three child views in a holder. setHasBeenCollected switches it between
 * two states. When uncollected, the background is tinted with the header colour and the text label
 * shows. When collected, the background is tinted with the collected-border colour and a tick
 * shows instead. Every constructor runs the inflation, so the holder exists before any setter is
 * called.
 */
package com.fennenex.core.rewardedvideodailytasks.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.fennenex.nfl.R;

public class RVDailyTasksCircleView extends ConstraintLayout {

    // region Fields

    private RVDailyTasksCircleViewHolder viewHolder;


    // endregion
    // region Constructors

    public RVDailyTasksCircleView(Context context) {
        super(context);
        // All three constructors end this way, so the widget is ready whether it is created in
        // code or inflated from XML.
        initializeWidget();
    }

    public RVDailyTasksCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeWidget();
    }

    public RVDailyTasksCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeWidget();
    }


    // endregion
    // region Lifecycle

    private void initializeWidget() {
        inflateViews();
    }

    private void inflateViews() {
        // With attachToRoot set to true, the inflated children are added directly under this
        // layout, which lets the holder look them up on this view straight away.
        LayoutInflater.from(getContext()).inflate(R.layout.rv_daily_tasks_circle,
                this, true);
        viewHolder = new RVDailyTasksCircleViewHolder(this);
    }


    // endregion
    // region Public setters

    public void setHasBeenCollected(boolean hasBeenCollected) {
        // Each branch sets the tint and both visibilities together, so after this call exactly one
        // of label and tick is visible.
        if (hasBeenCollected) {
            loadCollectedStatus();
        } else {
            loadUncollectedStatus();
        }
    }


    // endregion
    // region Private logic

    private void loadUncollectedStatus() {
        int circleColor = ResourcesCompat.getColor(getResources(),
            R.color.rewarded_video_daily_tasks_header,
            null);
        setCircleBackgroundColor(circleColor);

        viewHolder.tvLabel.setVisibility(View.VISIBLE);
        viewHolder.ivTick.setVisibility(View.GONE);
    }

    private void loadCollectedStatus() {
        int circleColor = ResourcesCompat.getColor(getResources(),
            R.color.rewarded_video_daily_tasks_collected_border,
            null);
        setCircleBackgroundColor(circleColor);

        viewHolder.tvLabel.setVisibility(View.GONE);
        viewHolder.ivTick.setVisibility(View.VISIBLE);
    }

    private void setCircleBackgroundColor(int color) {
        // mutate() gives this view its own drawable state, so the filter does not spread to other
        // views that share the same background resource. ADD mode sums the colour with the
        // drawable's pixels instead of replacing them.
        viewHolder.vBackground.getBackground().mutate()
            .setColorFilter(color, PorterDuff.Mode.ADD);
    }

    public void setLabelText(String tvLabelText) {
        viewHolder.tvLabel.setText(tvLabelText);
    }


    // endregion
    // region View holder

    private class RVDailyTasksCircleViewHolder {

        private View vBackground;
        private AppCompatTextView tvLabel;
        private ImageView ivTick;

        /**
         * These lookups need the inflated layout to contain all three ids, because findViewById
         * returns null for a missing id and the setters then fail on it.
         */
        RVDailyTasksCircleViewHolder(RVDailyTasksCircleView rvDailyTasksCircleView) {
            this.vBackground = rvDailyTasksCircleView.findViewById(R.id.rv_daily_tasks_circle_v_background);
            this.tvLabel = rvDailyTasksCircleView.findViewById(R.id.rv_daily_tasks_circle_tv_label);
            this.ivTick = rvDailyTasksCircleView.findViewById(R.id.rv_daily_tasks_circle_iv_tick);
        }
    }


    // endregion

}
