/*
 * Runs a two-second intro on the planet-up layer, then leaves a shine turning behind the new
 * player. startAnimations makes frame B ready and plays the count animator and then the switch
 * animator, one after the other. Only when both have ended does it start the shine rotation. The
 * count rewrites four texts on every animation frame from the arrays of AnimationValues. The
 * switch cross-fades the A and B views and then takes the A views out of layout; all views come
 * from the shared view holder.
 */
package com.fennenex.core.playerplanetup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fennenex.core.playerplanetup.model.AnimationValues;
import com.fennenex.tools.Functions;

/**
 * Plays the planet-up sequence on the layer: frame A counts the old planet's values down and the
 * normal planet's values up (each from index 0 to index 1 of AnimationValues), then the player
 * card and frame A give way to frame B with the new player and a turning shine behind it.
 */
public class PlayerPlanetUpAnimator {

    /**
     * Timings in milliseconds: 1500 for the count and 500 for the cross-fade, so the shine starts
     * about 2000 ms after startAnimations; 6000 for one full turn of the shine.
     */
    private static final long COUNT_DURATION = 1500;
    private static final long SWITCH_DURATION = 500;
    private static final long SHINE_ROTATION_DURATION = 6000;

    private final PlayerPlanetUpViewHolder viewHolder;
    private final AnimationValues animationValues;

    public PlayerPlanetUpAnimator(PlayerPlanetUpViewHolder viewHolder, AnimationValues animationValues) {
        this.viewHolder = viewHolder;
        this.animationValues = animationValues;
    }

    public void startAnimations() {
        // Frame B and player B must be visible but transparent before the sequence, so the switch
        // fades them in from 0 instead of showing them at once.
        prepareFrameB();

        AnimatorSet sequence = new AnimatorSet();
        sequence.playSequentially(obtainCountAnimator(), obtainSwitchAnimator());
        sequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startShine();
            }
        });
        sequence.start();
    }

    private void prepareFrameB() {
        viewHolder.rlFrameB.setAlpha(0f);
        viewHolder.rlFrameB.setVisibility(View.VISIBLE);
        viewHolder.rlPlayerB.setAlpha(0f);
        viewHolder.rlPlayerB.setVisibility(View.VISIBLE);
        viewHolder.vShine.setAlpha(0f);
    }

    private Animator obtainCountAnimator() {
        final double[] oldPlayerValue = animationValues.getOldPlayerValue();
        final int[] oldLevel = animationValues.getOldLevel();
        final double[] normalPlayerValue = animationValues.getNormalPlayerValue();
        final int[] normalLevel = animationValues.getNormalLevel();

        // A single 0 to 1 fraction drives all four texts, so they reach their final values
        // together at 1500 ms.
        ValueAnimator count = ValueAnimator.ofFloat(0f, 1f);
        count.setDuration(COUNT_DURATION);
        count.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Example: an old player value going from 1000 to 800 at fraction 0.25 gives 1000 +
            // (800 - 1000) * 0.25 = 950, rounded before it is formatted.
            viewHolder.tvOldPlayerValueValue.setText(Functions.formatearNumero(
                    Math.round(interpolate(oldPlayerValue[0], oldPlayerValue[1], fraction))));
            viewHolder.tvOldLevelValue.setText(Functions.formatNumber(
                    Math.round(interpolate(oldLevel[0], oldLevel[1], fraction))));
            viewHolder.tvNormalPlayerValueValue.setText(Functions.formatearNumero(
                    Math.round(interpolate(normalPlayerValue[0], normalPlayerValue[1], fraction))));
            viewHolder.tvNormalLevelValue.setText(Functions.formatearNumero(
                    Math.round(interpolate(normalLevel[0], normalLevel[1], fraction))));
        });
        return count;
    }

    private Animator obtainSwitchAnimator() {
        AnimatorSet switchFrames = new AnimatorSet();
        // The set's duration is applied to each of the five fades, so they all take 500 ms and end
        // together.
        switchFrames.setDuration(SWITCH_DURATION);
        switchFrames.playTogether(
                ObjectAnimator.ofFloat(viewHolder.rlFrameA, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(viewHolder.rlPlayerA, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(viewHolder.rlPlayerB, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(viewHolder.rlFrameB, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(viewHolder.vShine, View.ALPHA, 0f, 1f));
        switchFrames.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE rather than only transparent, so the A views no longer take space or clicks
                // once B is shown.
                viewHolder.rlFrameA.setVisibility(View.GONE);
                viewHolder.rlPlayerA.setVisibility(View.GONE);
            }
        });
        return switchFrames;
    }

    private void startShine() {
        final ObjectAnimator shine = ObjectAnimator.ofFloat(viewHolder.vShine, View.ROTATION, 0f, 360f);
        shine.setDuration(SHINE_ROTATION_DURATION);
        // Linear timing keeps the turn at a constant speed, so the repeats join without slowing at
        // each 360 degrees.
        shine.setInterpolator(new LinearInterpolator());
        shine.setRepeatCount(ValueAnimator.INFINITE);
        // The listener restarts the endless rotation when the view comes back to a window and
        // cancels it when the view leaves, so the rotation does not keep running for a removed
        // screen.
        viewHolder.vShine.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shine.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                shine.cancel();
            }
        });
        // The sequence can end after the screen was closed; a detached shine is not started.
        if (viewHolder.vShine.isAttachedToWindow()) shine.start();
    }

    private static double interpolate(double from, double to, float fraction) {
        return from + (to - from) * fraction;
    }
}
