package com.fennenex.animations;

import android.view.animation.Animation;

public class Animations {

    /**
     * Sets the animation's listener so that onEnd runs when the animation ends. It replaces any
     * listener set before.
     */
    public static void setCallback(final Runnable onEnd, Animation animation) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onEnd != null)
                    onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
