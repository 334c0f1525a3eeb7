/*
 * Holds the player level-up layout's views and runs its entrance animation. startAnimations first
 * hides every animated view, then posts the real work so that sizes and screen positions are
 * measured. The circle fades in and drops from one full height above over 900 ms. The remaining
 * views start after 450 ms, fading in while sliding up from below or, for the name, in from the
 * right. The background is never hidden or moved.
 */
package com.fennenex.core.playerlevelup;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.commons.ResizableImageView;
import com.fennenex.data.captain.CaptainImageView;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;

class PlayerLevelUpFragmentViewHolder {
    /**
     * Base animation length in milliseconds; the player view uses twice this.
     */
    private static final int DURATION = 300;

    ImageView ivBackground;
    ResizableImageView rivCircle;
    ImageView ivClose;
    AppCompatTextView tvName;
    TextView tvPlayerValue;
    TextView tvPlayerValueValue;
    TextView tvLevel;
    TextView tvLevelValue;
    PlayerView playerView;
    ImageView ivLevel;
    CaptainImageView captainImageView;
    TextView tvLevelUp;
    ResizableImageView ivShield;

    PlayerLevelUpFragmentViewHolder(View view) {
        ivBackground = view.findViewById(R.id.player_level_up_iv_background);
        rivCircle = view.findViewById(R.id.player_level_up_riv_circle);
        ivClose = view.findViewById(R.id.player_level_up_iv_close);
        tvName = view.findViewById(R.id.player_level_up_tv_name);
        tvPlayerValue = view.findViewById(R.id.player_planet_up_frame_b_tv_new_team_value);
        tvPlayerValueValue = view.findViewById(R.id.player_planet_up_frame_b_tv_new_team_value_value);
        tvLevel = view.findViewById(R.id.player_planet_up_frame_b_tv_level);
        tvLevelValue = view.findViewById(R.id.player_planet_up_frame_b_tv_level_value);
        playerView = view.findViewById(R.id.player_level_up_playerview);
        ivLevel = view.findViewById(R.id.player_level_up_iv_level);
        captainImageView = view.findViewById(R.id.player_level_up_captain);
        tvLevelUp = view.findViewById(R.id.player_level_up_tv_levelup);
        ivShield = view.findViewById(R.id.player_level_up_riv_shield);
    }

    /**
     * Setting alpha to 0 first keeps the views from showing at full opacity during the 450 ms
     * start delay. The post runs the animations after layout, when getHeight, getWidth and
     * getLocationOnScreen return real values instead of zeros.
     */
    public void startAnimations() {
        rivCircle.setAlpha(0f);
        ivClose.setAlpha(0f);
        ivShield.setAlpha(0f);
        tvName.setAlpha(0f);
        ivLevel.setAlpha(0f);
        playerView.setAlpha(0f);
        tvLevelUp.setAlpha(0f);
        tvPlayerValue.setAlpha(0f);
        tvPlayerValueValue.setAlpha(0f);
        tvLevel.setAlpha(0f);
        tvLevelValue.setAlpha(0f);
        captainImageView.setAlpha(0f);

        rivCircle.post(this::startAnimationsAfterPost);
    }

    private void startAnimationsAfterPost() {
        alphaAnimation(rivCircle, 900, 0);
        int fullHeight =  rivCircle.getHeight();
        tyAnimation(rivCircle, 900, 0, -fullHeight, 0);

        alphaAnimation(tvPlayerValue, DURATION, 450);
        alphaAnimation(tvPlayerValueValue, DURATION, 450);
        alphaAnimation(tvLevel, DURATION, 450);
        alphaAnimation(tvLevelValue, DURATION, 450);

        alphaAnimation(ivClose, DURATION, 450);
        alphaAnimation(tvName, DURATION, 450);
        // The name starts shifted right by the circle's width and slides back to its laid-out
        // position.
        txAnimation(tvName, DURATION, 450, rivCircle.getWidth(), 0);

        // One array is reused: each getLocationOnScreen call overwrites both entries, and only
        // index 1, the top edge, is read afterwards.
        int[] location = new int[2];
        playerView.getLocationOnScreen(location);
        alphaAnimation(playerView, DURATION*2, 450);
        // The start offset is the background height minus the view's screen top. With a background
        // 1800 px tall and a view top at 1200, the view starts 600 px lower and rises to its
        // place.
        tyAnimation(playerView, DURATION*2, 450, ivBackground.getHeight()-location[1], 0);

        tvLevelUp.getLocationOnScreen(location);
        alphaAnimation(tvLevelUp, DURATION, 450);
        tyAnimation(tvLevelUp, DURATION, 450, ivBackground.getHeight()-location[1], 0);

        captainImageView.getLocationOnScreen(location);
        alphaAnimation(captainImageView, DURATION, 450);
        tyAnimation(captainImageView, DURATION, 450, ivBackground.getHeight()-location[1], 0);

        ivLevel.getLocationOnScreen(location);
        alphaAnimation(ivLevel, DURATION, 450);
        tyAnimation(ivLevel, DURATION, 450, ivBackground.getHeight()-location[1], 0);

        // The shield's offset is its own top minus its height. With a top at 300 and a height of
        // 200 it starts 100 px lower and moves up.
        ivShield.getLocationOnScreen(location);
        alphaAnimation(ivShield, DURATION, 450);
        tyAnimation(ivShield, DURATION, 450, location[1]-ivShield.getHeight(), 0);
    }

    /**
     * Fades the view from fully transparent to fully opaque. ObjectAnimator drives the "alpha"
     * property by name after the given delay.
     */
    private void alphaAnimation(View view, int duration, int startDelay) {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(
                view, "alpha", 0f, 1f
        );
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartDelay(startDelay);
        alphaAnimation.start();
    }

    private void tyAnimation(View view, int duration,  int startDelay, int valueFrom, int valueTo) {
        translationAnimation(view, duration, startDelay, valueFrom, valueTo, "translationY");
    }

    private void txAnimation(View view, int duration,  int startDelay, int valueFrom, int valueTo) {
        translationAnimation(view, duration, startDelay, valueFrom, valueTo, "translationX");
    }

    /**
     * Animates the named translation property from valueFrom to valueTo. The int arguments are
     * widened to floats for ofFloat. Each call builds and starts its own animator, so all
     * animations run in parallel, timed only by their delays.
     */
    private void translationAnimation(View view, int duration,  int startDelay, int valueFrom, int valueTo, String property) {
        ObjectAnimator tyAnimation = ObjectAnimator.ofFloat(
                view, property, valueFrom, valueTo
        );

        tyAnimation.setDuration(duration);
        tyAnimation.setStartDelay(startDelay);
        tyAnimation.start();
    }
}
