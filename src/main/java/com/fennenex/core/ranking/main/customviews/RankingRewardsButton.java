package com.fennenex.core.ranking.main.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The ranking screen's "rewards" button: a clickable text the fragment enables, dims and labels.
 */
public class RankingRewardsButton extends AppCompatTextView {

    public RankingRewardsButton(Context context) {
        this(context, null);
    }

    public RankingRewardsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public RankingRewardsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
