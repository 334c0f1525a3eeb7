/*
 * Custom bar that shows progress toward a cup reward and reacts to taps depending on whether the
 * reward can be collected. setCups stores the counts, picks one of two render types and redraws.
 * Each render resets the tile row, swaps the images, moves the description's bottom constraint and
 * installs a new click listener on the button area, replacing the previous one. Taps reach the
 * owner only through the optional Callback set with setCallback.
 */
package com.fennenex.core.events.eventdetails.customviews.cupsbarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class CupsBarView extends ConstraintLayout
{
    /**
     * May be null; both click listeners check it on each tap, so setCallback can come before or
     * after setCups.
     */
    private Callback callback;
    private int currentCups;
    private int maxCups;

    private CommonFragment hostFragment;
    private CupsBarViewViewHolder viewHolder;


    public CupsBarView(Context context) {
        super(context);

        initializeView();
    }

    public CupsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeView();
    }

    public CupsBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initializeView();
    }

    private void initializeView()
    {
        if(!isInEditMode())
        {
            hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();
        }

        // Counts stay zero until setCups; nothing is rendered before that call.
        currentCups = 0;
        maxCups = 0;

        inflateViews();
    }

    // ======================================================
    // [REGION - VIEW HOLDER]
    // ======================================================

    private void inflateViews()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cupsbarview, this, true);
        viewHolder = new CupsBarViewViewHolder(view);
    }

    // ======================================================
    // [REGION - LOAD DATA]
    // ======================================================

    public void setCups(int currentCups, int maxCups)
    {
        this.currentCups = currentCups;
        this.maxCups = maxCups;

        // Reaching or passing the goal selects the collect state: 20 of 20 or 22 of 20 collect, 19
        // of 20 is in progress, and 0 of 0 also collects.
        int viewType = currentCups >= maxCups ? CupsBarType.COLLECT_REWARD : CupsBarType.IN_PROGRESS;

        render(viewType);
    }

    // ======================================================
    // [REGION - RENDERABLE]
    // ======================================================

    @IntDef({CupsBarType.COLLECT_REWARD, CupsBarType.IN_PROGRESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CupsBarType
    {
        int COLLECT_REWARD = 2;
        int IN_PROGRESS = 1;
    }

    private void render(@CupsBarType int cupsBarViewType)
    {
        switch (cupsBarViewType)
        {
            case CupsBarType.COLLECT_REWARD:
                renderCollectReward();
                break;

            case CupsBarType.IN_PROGRESS:
                renderInProgress();
                break;
        }
    }

    private void renderCollectReward()
    {
        // All tiles go GONE in this state; none are shown again until an in-progress render.
        viewHolder.hideTiles();

        viewHolder.ivBackground.setImageResource(R.drawable.bar_cup_off);
        viewHolder.ivCupIcon.setImageResource(R.drawable.bar_icon_player);

        viewHolder.tvCupsAmount.setVisibility(View.GONE);
        viewHolder.tvDescription.setText(Lang.get("events", "collect_player_with_cups"));
        // Lets the description stretch down to the background's bottom because the cup count is
        // hidden; the in-progress state pins it to the lower text guideline instead.
        expandDescriptionLabel();

        viewHolder.vButton.setOnClickListener(view -> {
            if(callback == null)
                return;

            callback.onLaunchCupsRewards();
        });
    }

    private void expandDescriptionLabel()
    {
        changeDescriptionLabel(R.id.cupsbarview_iv_background);
    }

    private void collapseDescriptionLabel()
    {
        changeDescriptionLabel(R.id.cupsbarview_guideline_text_lower);
    }

    private void changeDescriptionLabel(int bottomToBottomRes)
    {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHolder.tvDescription.getLayoutParams();
        // Changing the field alone has no effect; passing the params back through setLayoutParams
        // makes the layout re-measure with the new constraint.
        layoutParams.bottomToBottom = bottomToBottomRes;
        viewHolder.tvDescription.setLayoutParams(layoutParams);
    }

    private void renderInProgress()
    {
        viewHolder.hideTiles();

        viewHolder.ivBackground.setImageResource(R.drawable.bar_cup_on);
        viewHolder.ivCupIcon.setImageResource(R.drawable.bar_icon_cup);

        viewHolder.tvCupsAmount.setVisibility(View.VISIBLE);
        viewHolder.tvDescription.setText(Lang.get("events", "complete_cups_bar"));
        collapseDescriptionLabel();

        // Shown as current/max, e.g. 7/20, using the default locale's digits.
        viewHolder.tvCupsAmount.setText(String.format(Locale.getDefault(), "%d/%d", currentCups, maxCups));

        loadTiles();

        // Replaces the collect listener: a tap while in progress shows the cup-reward odds.
        viewHolder.vButton.setOnClickListener(view -> {
            if(callback != null)
                callback.onLaunchCupsRewardsInfo();
        });
    }

    private void loadTiles()
    {
        // Avoids dividing by zero; with maxCups 0 the tiles stay GONE from hideTiles.
        if(maxCups == 0)
            return;

        int tilesLength = viewHolder.ivTiles.length;
        // Scales cups to the tile count and rounds: with 15 tiles, 7 of 20 gives 5.25 so 5 tiles,
        // and 10 of 20 gives 7.5 so 8 tiles.
        int tilesToShow = Math.round(currentCups * tilesLength * 1.0f / maxCups);

        for(int i = 0; i < tilesLength; i++)
            viewHolder.ivTiles[i].setVisibility(i < tilesToShow ? View.VISIBLE : View.INVISIBLE);
    }

    // ======================================================
    // [REGION - PUBLIC METHODS]
    // ======================================================

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    // ======================================================
    // [REGION - CALLBACK]
    // ======================================================

    public interface Callback
    {
        /**
         * Called when the bar is tapped with the goal reached.
         */
        void onLaunchCupsRewards();
        /**
         * Called when the bar is tapped while still in progress.
         */
        void onLaunchCupsRewardsInfo();
    }
}
