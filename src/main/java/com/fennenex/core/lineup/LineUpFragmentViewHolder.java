/*
 * Holds the lineup screen's views, looked up once from the inflated layout, plus two
 * ConstraintSets that switch the field between an offensive and a defensive arrangement. Its
 * fields are package-private so classes in this package read them directly. It also runs the
 * tutorial animations: a pulsing best-lineup button and a finger that fades in, slides up to the
 * header and pulses.
 */
package com.fennenex.core.lineup;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.fennenex.commons.AnimListener;
import com.fennenex.lib.views.AutoScaleTextViewPulsado;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

class LineUpFragmentViewHolder {
    LinearLayout llBenchContainer;
    LinearLayout llBenchTitle;

    /**
     * Twelve field slots in a fixed order: numbered slots 1 to 11, then the kicker at index 11.
     * The constructor leaves notLinedUpViews empty.
     */
    List<PlayerViewHolder> linedUpViews;
    List<PlayerViewHolder> notLinedUpViews;

    ImageView ivPlayerInfo;

    LinearLayout llBenchScrollContainer;
    FrameLayout flBackgroundContainer;
    FontTextView tvBenchTitle;
    TextView tvOffensiveLine;
    TextView tvDefensiveLine;
    ImageView ivOffensiveLine;
    ImageView ivDefensiveLine;
    TextView tvPowerRosterLabel;
    TextView tvPowerRosterValue;
    ImageView ivPowerRoster;
    AutoScaleTextViewPulsado tvSave;
    ImageView ivLeftLogo;
    TextView tvSectionTitle;
    LinearLayout llBestLineUp;
    ImageView ivBestLineUp;
    TextView tvBestLineUp;
    TextView tvHeaderPowerAttack;
    TextView tvHeaderPowerDefense;
    ImageView ivFieldBackground;
    ImageView ivTutorialFinger;
    private View vHeaderRoot;
    private ConstraintLayout clLayout;
    ImageView ivKickerBackground;
    private ConstraintSet csOffensiveLine;
    private ConstraintSet csDefensiveLine;

    LineUpFragmentViewHolder(View view) {
        llBenchContainer = view.findViewById(R.id.alineacion_rl_inactive_players);
        llBenchTitle = view.findViewById(R.id.alineacion_ll_inactive_player_tittle);
        linedUpViews = new ArrayList<>();
        notLinedUpViews = new ArrayList<>();
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_1)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_2)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_3)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_4)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_5)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_6)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_7)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_8)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_9)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_10)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_11)));
        linedUpViews.add(new PlayerViewHolder(view.findViewById(R.id.lineup_cl_kicker)));
        ivPlayerInfo = view.findViewById(R.id.lineup_iv_info_player);
        llBenchScrollContainer = view.findViewById(R.id.alineacion_scrollview_ll_banquillo);
        flBackgroundContainer = view.findViewById(R.id.lineup_fl_background_container);
        tvBenchTitle = view.findViewById(R.id.alineacion_tv_inactive_players);
        tvOffensiveLine = view.findViewById(R.id.lineup_tv_power_roster_left_label);
        tvDefensiveLine = view.findViewById(R.id.lineup_tv_power_roster_right_label);
        ivOffensiveLine = view.findViewById(R.id.lineup_iv_power_roster_left_background);
        ivDefensiveLine = view.findViewById(R.id.lineup_iv_power_roster_right_background);
        tvPowerRosterLabel = view.findViewById(R.id.lineup_tv_power_roster_label);
        tvPowerRosterValue = view.findViewById(R.id.lineup_tv_power_roster_value);
        ivPowerRoster = view.findViewById(R.id.lineup_iv_power_roster_background);
        tvSave = view.findViewById(R.id.lineup_astvp_save);
        ivLeftLogo = view.findViewById(R.id.lineup_iv_power_roster_logo);
        tvSectionTitle = view.findViewById(R.id.cabecera_02_tv_titulo);
        llBestLineUp = view.findViewById(R.id.cabecera_02_rl_alineacion_recomendada);
        ivBestLineUp = view.findViewById(R.id.cabecera_02_iv_alineacion_recomendada);
        tvBestLineUp = view.findViewById(R.id.cabecera_02_tv_alineacion_recomendada);
        tvHeaderPowerAttack = view.findViewById(R.id.cabecera_02_tv_powerattack);
        tvHeaderPowerDefense = view.findViewById(R.id.cabecera_02_tv_powerdefense);
        ivFieldBackground = view.findViewById(R.id.lineup_riv_field_background);
        ivTutorialFinger = view.findViewById(R.id.lineup_tutorial_iv_finger);
        vHeaderRoot = view.findViewById(R.id.root_header);
        clLayout = view.findViewById(R.id.lineup_cl_layout);
        ivKickerBackground = view.findViewById(R.id.lineup_iv_kicker_background);

        // csOffensiveLine is a snapshot of the layout as inflated, so it has to be cloned before
        // any applyTo changes clLayout. csDefensiveLine is read from the alternate layout
        // resource.
        csOffensiveLine = new ConstraintSet();
        csOffensiveLine.clone(clLayout);
        csDefensiveLine = new ConstraintSet();
        csDefensiveLine.clone(clLayout.getContext(), R.layout.lineup_offensive_layout_alt);

    }

    void startTutorialAnimations() {
        // Posting waits until after layout, so the widths and heights used for the finger's path
        // are no longer zero.
        flBackgroundContainer.post( () -> {
            startFingerAnimation();
            startBestLineUpButtonAnimation();
        });
    }

    private void startBestLineUpButtonAnimation() {
        // The background goes dark, white, dark over 600 ms. A repeat count of 3 in REVERSE mode
        // gives four passes, about 2.4 s in total.
        ObjectAnimator animation = ObjectAnimator.ofObject(
                llBestLineUp,
                "backgroundColor",
                new ArgbEvaluator(),
                0xff1e1e1e,
                Color.WHITE,
                0xff1e1e1e
        );
        animation.setDuration(600);
        animation.setRepeatMode(ObjectAnimator.REVERSE);
        animation.setRepeatCount(3);
        animation.start();
    }

    private void startFingerAnimation() {
        // The container's height is used to start the finger halfway down the field.
        final int bottomMargin = flBackgroundContainer.getHeight();
        // A top-left pivot keeps the translation maths simple. The scale listener moves the pivot
        // to the centre when the pulse begins.
        ivTutorialFinger.setPivotX(0);
        ivTutorialFinger.setPivotY(0);

        // The fade-in runs in parallel with the move, over the same one second.
        ObjectAnimator animation = ObjectAnimator.ofFloat(
                ivTutorialFinger,
                "alpha",
                0f, .75f, 1f
        );
        final int duration = 1000;
        animation.setDuration(duration);
        animation.start();

        // Puts the finger's right edge at 90% of the header width. For example, a 1000 px header
        // and a 100 px finger give endX 800.
        final float endX = vHeaderRoot.getWidth() * .9f - ivTutorialFinger.getWidth();

        // Centres the finger vertically in the container below the header. For example, a 200 px
        // header, a 1000 px container and a 100 px finger give 200 + 500 - 50 = 650, and endY is
        // 200.
        final float startY = vHeaderRoot.getHeight() + bottomMargin/2f - ivTutorialFinger.getHeight()/2f;
        final float endY = vHeaderRoot.getHeight();

        PropertyValuesHolder pvhMovX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, endX);
        PropertyValuesHolder pvhMovY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startY, endY);
        animation = ObjectAnimator.ofPropertyValuesHolder(
                ivTutorialFinger,
                pvhMovX, pvhMovY
        );
        animation.setDuration(duration);
        animation.start();

        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.1f, .9f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.1f, .9f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                ivTutorialFinger,
                pvhScaleX, pvhScaleY
        );
        scaleAnimator.setDuration(300);
        scaleAnimator.addListener(new AnimListener(){
            @Override
            public void onAnimationStart(Animator animator) {
                ivTutorialFinger.setPivotX(ivTutorialFinger.getWidth() / 2f);
                ivTutorialFinger.setPivotY(ivTutorialFinger.getHeight()/2f);
            }
        });
        // Two reverse repeats give three 300 ms passes: grow, shrink back, grow.
        scaleAnimator.setRepeatCount(2);
        scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        // Delayed by the move's duration, so the pulse starts once the finger has arrived.
        scaleAnimator.setStartDelay(duration);
        scaleAnimator.start();

    }

    public void setLayout(boolean offensive) {
        // beginDelayedTransition must come before applyTo so the constraint change is animated
        // instead of jumping.
        TransitionManager.beginDelayedTransition(clLayout);
        if(offensive) {
            csOffensiveLine.applyTo(clLayout);
        } else {
            csDefensiveLine.applyTo(clLayout);
        }
    }
}
