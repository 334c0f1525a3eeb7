/*
 * Builds one-shot SimpleAnimation chains for the update-value screen: a player row and the list
 * header entering, the list leaving, the attack and defense circles growing or shrinking, and the
 * attack and defense reveals. Each method looks up child views by id under the given root, orders
 * its steps with playAfterLast and playWithLast, and starts the chain at once; methods taking a
 * Runnable pass it to addListenerGeneral. The methods keep no state between calls, so each call
 * builds a fresh animation.
 */
package com.fennenex.animations;

import android.view.View;
import android.widget.ImageView;

import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class UpdateValueAnimations {

    public static SimpleAnimation circleAnim;

    /**
     * After a 1000 ms general start delay, the row, then its current-points and diff-points labels
     * each start invisible and slide in from -300 on X, the row and diff label also fading from 0
     * to 1; last, the current-points label swells to 1.2 on both axes.
     */
    public static void showEnterPlayer(final View view){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.setStartDelayGeneral(1000)
                            .newAnimation(view, "translationX", -300, 0)
                               .setVisibilityInitial(View.INVISIBLE)
                               .addAnimation("alpha", 0, 1f)
                               .playWithLast()
                            .newAnimation(view.findViewById(R.id.item_update_value_tv_current_ptos), "translationX", -300, 0)
                               .setVisibilityInitial(View.INVISIBLE)
                               .playAfterLast()
                            .newAnimation(view.findViewById(R.id.item_update_value_tv_diff_ptos), "translationX", -300, 0)
                               .setVisibilityInitial(View.INVISIBLE)
                               .playAfterLast()
                               .addAnimation("alpha", 0, 1f)
                               .playWithLast()
                            .newAnimation(view.findViewById(R.id.item_update_value_tv_current_ptos), "scaleX", 1.0f, 1.2f)
                                .playAfterLast()
                                .addAnimation("scaleY", 1.0f, 1.2f)
                                .playWithLast()
                            .start();
    }

    /**
     * After 1000 ms the list header, invisible at first, drops 50 units into place while fading
     * in.
     */
    public static void showEnterPlayerList(final View view){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.setStartDelayGeneral(1000)
                            .newAnimation(view.findViewById(R.id.update_value_rl_header), "translationY", -50, 0)
                                .setVisibilityInitial(View.INVISIBLE)
                                .addAnimation("alpha", 0, 1f)
                                .playWithLast()
                            .start();
    }

    /**
     * Sends the header up 50 and the skip label right 50 while both fade, fades the players
     * content out, and passes closeFunction to addListenerGeneral; nothing here hides or removes
     * the views.
     */
    public static void showSkipPlayerList(final View view, Runnable closeFunction){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_rl_header), "translationY", 0, -50)
                                    .addAnimation("alpha", 1f, 0)
                                    .playWithLast()
                            .newAnimation(view.findViewById(R.id.update_value_tv_skip), "translationX", 0, 50)
                                    .addAnimation("alpha", 1, 0)
                                    .playWithLast()
                            .newAnimation(view.findViewById(R.id.update_value_ll_content_players), "alpha", 1, 0)
                            .addListenerGeneral(closeFunction, false)
                            .start();
    }

    /**
     * Swells the attack circle from 1 to 1.2 with a 500 ms general start delay and a duration
     * padded by 500 ms, e.g. millis 1000 gives a 1500 ms scale.
     */
    public static void showCircleIncrementAttack(final View view, int millis){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_iv_circle_attack), "scaleXY", 1f, 1.2f)
                            .setStartDelayGeneral(500)
                            .setDuration(millis + 500)
                            .start();
    }

    /**
     * Same as showCircleIncrementAttack on the defense circle.
     */
    public static void showCircleIncrementDefense(final View view, int millis){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_iv_circle_defense), "scaleXY", 1f, 1.2f)
                            .setStartDelayGeneral(500)
                            .setDuration(millis + 500)
                            .start();
    }

    /**
     * Shrinks the attack circle from 1 to 0.8, with the same delay and padded duration as the
     * increment.
     */
    public static void showCircleDecrementAttack(final View view, int millis){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_iv_circle_attack), "scaleXY", 1f, 0.8f)
                            .setStartDelayGeneral(500)
                            .setDuration(millis + 500)
                            .start();
    }

    /**
     * Defense-circle counterpart of showCircleDecrementAttack.
     */
    public static void showCircleDecrementDefense(final View view, int millis){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_iv_circle_defense), "scaleXY", 1f, 0.8f)
                            .setStartDelayGeneral(500)
                            .setDuration(millis + 500)
                            .start();
    }

    /**
     * Reveals the attack panel as a chain: the header drops 50 and fades in, the flekys image
     * fades in, the circle bounces from scale 0 to 1 in 300 ms, and the team value rises 50 and
     * fades in; endFunction goes to addListenerGeneral.
     */
    public static void showEnterAttack(final View view, Runnable endFunction){
        // The cast needs the attack circle id to name an ImageView, else a ClassCastException is
        // thrown; the tint from Functions.getColorPrincipalTeam is applied before any step runs.
        final ImageView circle = (ImageView) view.findViewById(R.id.update_value_iv_circle_attack);
        circle.setColorFilter(Functions.getColorPrincipalTeam());

        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_rl_header), "translationY", -50, 0)
                            .addAnimation("alpha", 0, 1f).setVisibilityInitial(View.GONE).playWithLast()
                            .newAnimation(view.findViewById(R.id.update_value_iv_flekys_attack), "alpha", 0, 1f)
                                .setVisibilityInitial(View.INVISIBLE)
                                .playAfterLast()
                            .newAnimation(circle, "scaleX", 0, 1f)
                                .setDuration(300)
                                .playAfterLast()
                                .setInterpolator(SimpleAnimation.INTERPOLATOR_BOUNCE)
                                .setVisibilityInitial(View.GONE)
                            .addAnimation("scaleY", 0, 1f).playWithLast()
                            .newAnimation(view.findViewById(R.id.update_value_tv_team_value_attack), "translationY", 50, 0)
                                .playAfterLast()
                                .setVisibilityInitial(View.GONE)
                            .addAnimation("alpha", 0, 1f).playWithLast()
                            .addListenerGeneral(endFunction, false)
                            .start();
    }

    /**
     * Same reveal as showEnterAttack on the defense views, without the header step.
     */
    public static void showEnterDefense(final View view, Runnable endFunction){
        final ImageView circle = (ImageView) view.findViewById(R.id.update_value_iv_circle_defense);
        circle.setColorFilter(Functions.getColorPrincipalTeam());

        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_iv_flekys_defense), "alpha", 0, 1f)
                            .setVisibilityInitial(View.INVISIBLE)
                            .playAfterLast()
                            .newAnimation(circle, "scaleX", 0, 1f)
                            .setDuration(300)
                            .playAfterLast()
                            .setInterpolator(SimpleAnimation.INTERPOLATOR_BOUNCE)
                            .setVisibilityInitial(View.GONE)
                        .addAnimation("scaleY", 0, 1f).playWithLast()
                        .newAnimation(view.findViewById(R.id.update_value_tv_team_value_defense), "translationY", 50, 0)
                            .playAfterLast()
                            .setVisibilityInitial(View.GONE)
                        .addAnimation("alpha", 0, 1f).playWithLast()
                        .addListenerGeneral(endFunction, false)
                        .start();
    }

    /**
     * Four views, the message, alineacion, aceptar and attack-diff labels, each start invisible,
     * rise 50 and fade in, every step marked playWithLast.
     */
    public static void showEnterAttackAfterPoints(final View view){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_tv_msg), "translationY", 50, 0)
                            .addAnimation("alpha", 0, 1f)
                            .setVisibilityInitial(View.INVISIBLE)
                            .playWithLast()

                        .newAnimation(view.findViewById(R.id.update_value_tv_alineacion), "translationY", 50, 0)
                            .addAnimation("alpha", 0, 1f)
                            .setVisibilityInitial(View.INVISIBLE)
                            .playWithLast()

                        .newAnimation(view.findViewById(R.id.update_value_tv_aceptar), "translationY", 50, 0)
                            .addAnimation("alpha", 0, 1f)
                            .setVisibilityInitial(View.INVISIBLE)
                            .playWithLast()

                        .newAnimation(view.findViewById(R.id.update_value_tv_team_value_diff_attack), "translationY", 50, 0)
                            .addAnimation("alpha", 0, 1f)
                            .setVisibilityInitial(View.INVISIBLE)
                            .playWithLast()

                            .start();
    }

    /**
     * Defense counterpart for the diff label only, rising 50 and fading in from invisible.
     */
    public static void showEnterDefenseAfterPoints(final View view){
        SimpleAnimation anim = new SimpleAnimation();
                        anim.newAnimation(view.findViewById(R.id.update_value_tv_team_value_diff_defense), "translationY", 50, 0)
                            .addAnimation("alpha", 0, 1f)
                            .setVisibilityInitial(View.INVISIBLE)
                            .playWithLast()

                            .start();
    }

}
