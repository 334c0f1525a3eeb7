/*
 * Looks up the claim screen's views once and runs the claim animation on them.
 * startReclaimAnimation disables both buttons and fades out the surrounding views over 300 ms.
 * After a 200 ms delay it shrinks and slides the reward image and amount upward for 500 ms, and
 * the end of the amount animation runs the caller's callback. The fields left package-private are
 * the ones the fragment sets text, images and listeners on.
 */
package com.fennenex.core.videorewardclaimant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.nfl.R;

class VideoRewardClaimantFragmentViewHolder {
    private View itemView;

    ImageView ivShield;
    ImageView ivBackground;
    private ImageView ivBackgroundAlpha;
    TextView tvTitle;
    private View vShadow;
    ImageView ivReward;
    AutoScaleTextView tvRewardAmount;
    TextViewPulsado tvpReclaimAndNext;
    TextViewPulsado tvpReclaim;
    private RelativeLayout rlReclaimAndNext;
    private RelativeLayout rlReclaim;
    private ImageView ivNbaLogo;
    private View ivNbaLogoBackground;

    VideoRewardClaimantFragmentViewHolder(View itemView) {
        this.itemView = itemView;
        ivShield = itemView.findViewById(R.id.videoreward_claimant_iv_shield);
        ivBackground = itemView.findViewById(R.id.videoreward_claimant_iv_background);
        tvTitle = itemView.findViewById(R.id.videoreward_claimant_tv_title);
        ivReward = itemView.findViewById(R.id.videoreward_claimant_iv_reward);
        tvRewardAmount = itemView.findViewById(R.id.videoreward_claimant_tv_reward_amount);
        tvpReclaimAndNext = itemView.findViewById(R.id.videoreward_claimant_tvp_reclaim_and_next);
        tvpReclaim = itemView.findViewById(R.id.videoreward_claimant_tvp_reclaim);
        rlReclaimAndNext = itemView.findViewById(R.id.videoreward_claimant_rl_reclaim_and_next);
        rlReclaim = itemView.findViewById(R.id.videoreward_claimant_rl_reclaim);
        vShadow = itemView.findViewById(R.id.videoreward_claimant_v_shadow);
        ivBackgroundAlpha = itemView.findViewById(R.id.videoreward_claimant_v_background_alpha);
        ivNbaLogo = itemView.findViewById(R.id.videoreward_claimant_iv_nba_logo);
        ivNbaLogoBackground = itemView.findViewById(R.id.videoreward_claimant_v_nba_logo_background);
    }

    /**
     * Buttons are disabled first so a second click during the animation cannot start another one;
     * nothing here enables them again.
     */
    public void startReclaimAnimation(int type, Runnable callback) {
        tvpReclaim.setEnabled(false);
        tvpReclaimAndNext.setEnabled(false);
        fadeOut(ivShield);
        fadeOut(ivBackground);
        fadeOut(tvTitle);
        fadeOut(rlReclaimAndNext);
        fadeOut(rlReclaim);
        fadeOut(vShadow);
        fadeOut(ivBackgroundAlpha);
        fadeOut(ivNbaLogo);
        fadeOut(ivNbaLogoBackground);
        animateReward(type, callback);
    }

    /**
     * Targets come from each view's current screen position: translationY is minus its on-screen
     * y, so it slides to the top edge. For type 2 it also moves left by three quarters of its x,
     * so a view at (400, 900) ends at translation (-300, -900).
     */
    private void animateReward(int type, Runnable callback) {
        int[] drawableLocation = new int[2];
        ivReward.getLocationOnScreen(drawableLocation);
        float amountOfTranslationX = 0;
        // Reward type 2 also moves horizontally towards the left edge
        if (2 == type) amountOfTranslationX = -drawableLocation[0] * .75f;
        float amountOfTranslationY = -drawableLocation[1];
        // Pivot on the right edge and the vertical centre, so the image shrinks toward its right
        // side, down to a quarter of its size.
        ivReward.setPivotX(ivReward.getWidth());
        ivReward.setPivotY(ivReward.getHeight() / 2f);
        // The alpha keyframes 1, 1, 1, 0 are spread evenly over the 500 ms, so the view stays
        // opaque for the first two thirds and fades only in the last third.
        ObjectAnimator rewardImageAnimation = ObjectAnimator.ofPropertyValuesHolder(
                ivReward,
                PropertyValuesHolder.ofFloat("translationX", 0.0f, amountOfTranslationX),
                PropertyValuesHolder.ofFloat("translationY", 0.0f, amountOfTranslationY),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.25f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.25f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 1f, 1f, 0f)
        );
        rewardImageAnimation.setStartDelay(200);
        rewardImageAnimation.setDuration(500);
        rewardImageAnimation.start();

        int[] rewardAmountLocation = new int[2];
        tvRewardAmount.getLocationOnScreen(rewardAmountLocation);
        amountOfTranslationX = 0;
        if (2 == type) amountOfTranslationX = -rewardAmountLocation[0] * .75f;
        amountOfTranslationY = -rewardAmountLocation[1];
        // The amount pivots on its left edge, so it shrinks toward its left side.
        tvRewardAmount.setPivotX(0);
        tvRewardAmount.setPivotY(tvRewardAmount.getHeight() / 2f);
        ObjectAnimator rewardAmountAnimation = ObjectAnimator.ofPropertyValuesHolder(
                tvRewardAmount,
                PropertyValuesHolder.ofFloat("translationX", 0.0f, amountOfTranslationX),
                PropertyValuesHolder.ofFloat("translationY", 0.0f, amountOfTranslationY),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.25f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.25f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 1f, 1f, 0f)
        );
        rewardAmountAnimation.setStartDelay(200);
        rewardAmountAnimation.setDuration(500);
        // Only this animation reports completion; it has the same delay and duration as the image
        // animation, so both finish together. onAnimationEnd also fires on cancel, and a null
        // callback is skipped.
        rewardAmountAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null == callback) return;
                callback.run();
            }
        });
        rewardAmountAnimation.start();
    }


    /**
     * Starts an independent 300 ms alpha animation from 1 to 0; the view keeps its visibility and
     * layout space and only becomes transparent.
     */
    private void fadeOut(View view) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fade.setDuration(300);
        fade.start();
    }
}
