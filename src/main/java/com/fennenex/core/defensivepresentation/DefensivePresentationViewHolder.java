/*
 * Plays a timed, multi-step reveal on the presentation layout. Each step is queued with
 * root.postDelayed at a running offset kept in delay, so the order of calls in initiateAnimations
 * is the timeline: titles in and out, tear frame animations, reward sections grouped by player
 * position, coins then cash, and finally the continue button. A step changes anchors, visibility
 * or alpha in a ConstraintSet cloned from the layout resource, applies it to root and begins a
 * ChangeBounds transition. Steps posted from one method share one set, so each builds on the
 * constraints left by the step before.
 */
package com.fennenex.core.defensivepresentation;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.user.PlanetLevelUp;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views and the shared delay offset. The fragment reaches tvpContinue, ivWall, ivLogo,
 * ivTearAnimation and the three title views directly; all other views change only through
 * initiateAnimations.
 */
class DefensivePresentationViewHolder {

    //  Transition components
    private int delay = 0;

    //  Layout declarations
    private ConstraintLayout root;
    ImageView ivWall;
    ImageView ivLogo;
    ImageView ivTearAnimation;
    private ImageView ivTearAnimationMask;
    TextView tvTitle1;
    TextView tvTitle2;
    TextView tvSubtitle;
    private ImageView ivPlayerPosition;
    private TextView tvPlayerPosition;
    private PlayerView playerView1;
    private PlayerView playerView2;
    private PlayerView playerView3;
    private PlayerView playerView4;
    private TextView tvPlayerName1;
    private TextView tvPlayerName2;
    private TextView tvPlayerName3;
    private TextView tvPlayerName4;
    private TextView tvCoinCashAmount;
    private TextView tvCoinCash;
    private ImageView ivCoinCash;
    private TextView tvEndText1;
    private TextView tvEndText2;
    TextViewPulsado tvpContinue;

    //  Original sets
    private ConstraintSet constraintSetOriginal;

    DefensivePresentationViewHolder(View rootView){
        // The cast requires the root of the inflated layout to be a ConstraintLayout, since every
        // ConstraintSet here is applied to it.
        root = (ConstraintLayout) rootView;
        ivWall = rootView.findViewById(R.id.defensive_presentation_iv_wall);
        ivLogo = rootView.findViewById(R.id.defensive_presentation_iv_team_logo);
        ivTearAnimation = rootView.findViewById(R.id.defensive_presentation_iv_tear_animation);
        ivTearAnimationMask = rootView.findViewById(R.id.defensive_presentation_iv_tear_animation_mask);
        tvTitle1 = rootView.findViewById(R.id.defensive_presentation_tv_title_1);
        tvTitle2 = rootView.findViewById(R.id.defensive_presentation_tv_title_2);
        tvSubtitle = rootView.findViewById(R.id.defensive_presentation_tv_subtitle);
        ivPlayerPosition = rootView.findViewById(R.id.defensive_presentation_iv_player_position);
        tvPlayerPosition = rootView.findViewById(R.id.defensive_presentation_tv_player_position);
        playerView1 = rootView.findViewById(R.id.defensive_presentation_pv_1);
        playerView2 = rootView.findViewById(R.id.defensive_presentation_pv_2);
        playerView3 = rootView.findViewById(R.id.defensive_presentation_pv_3);
        playerView4 = rootView.findViewById(R.id.defensive_presentation_pv_4);
        tvPlayerName1 = rootView.findViewById(R.id.defensive_presentation_tv_player_name_1);
        tvPlayerName2 = rootView.findViewById(R.id.defensive_presentation_tv_player_name_2);
        tvPlayerName3 = rootView.findViewById(R.id.defensive_presentation_tv_player_name_3);
        tvPlayerName4 = rootView.findViewById(R.id.defensive_presentation_tv_player_name_4);
        tvCoinCashAmount = rootView.findViewById(R.id.defensive_presentation_tv_coin_cash_amount);
        tvCoinCash = rootView.findViewById(R.id.defensive_presentation_tv_coin_cash);
        ivCoinCash = rootView.findViewById(R.id.defensive_presentation_iv_coin_cash);
        tvEndText1 = rootView.findViewById(R.id.defensive_presentation_tv_end_text_1);
        tvEndText2 = rootView.findViewById(R.id.defensive_presentation_tv_end_text_2);
        // This control starts hidden by the timeline and is revealed last, when showCloseButton
        // fades its alpha to 1.
        tvpContinue = rootView.findViewById(R.id.defensive_presentation_iv_close);

        // An unmodified snapshot of the layout's constraints, applied at the end of each player
        // section to return views to their declared places. Only its tear visibilities are ever
        // changed, both to VISIBLE, so restoring never hides the running tear animation.
        constraintSetOriginal = new ConstraintSet();
        constraintSetOriginal.clone(root.getContext(), R.layout.defensive_presentation);
    }

//    ---------------------------------------------------------------------------------------------
//    PACKAGE METHODS ~
//    ---------------------------------------------------------------------------------------------

    void initiateAnimations(PlanetLevelUp rewards){
        // Order matters, because each call adds to delay and so starts at the offset the previous
        // ones left. With no player sections the posts land at 300 ms (titles in), 2400 (titles
        // out), 2900 (tear), then 3150, 4650, 4950 and 5250 (coin and cash steps), with the close
        // button also at 5250. Calling this again restarts timing from 300, because
        // showInitialAnimation assigns delay.
        showInitialAnimation();
        showHideTextAnimation();
        showTearAnimation();
        showRewardsAnimation(rewards);
        showCloseButton();
    }

//    ---------------------------------------------------------------------------------------------
//    PRIVATE METHODS ~
//    ---------------------------------------------------------------------------------------------

    private void showCloseButton(){
        // Uses the delay left by the last reward step, so the button fades in at the same offset
        // as the final cash step.
        root.postDelayed(() -> tvpContinue.animate().alpha(1.0f).start(), delay);
    }

    private void showInitialAnimation(){
        // Assigned rather than added, so the whole timeline is measured from this first step.
        delay = 300;
        root.postDelayed(() -> {
            ConstraintSet set = new ConstraintSet();
            set.clone(root.getContext(), R.layout.defensive_presentation);
            // Dropping the inner edges and pinning both titles to both sides of ivWall centres
            // them over the wall instead of their layout placement.
            set.clear(tvTitle1.getId(), ConstraintSet.END);
            set.clear(tvTitle2.getId(), ConstraintSet.START);
            set.connect(tvTitle1.getId(), ConstraintSet.START, ivWall.getId(), ConstraintSet.START);
            set.connect(tvTitle1.getId(), ConstraintSet.END, ivWall.getId(), ConstraintSet.END);
            set.connect(tvTitle2.getId(), ConstraintSet.START, ivWall.getId(), ConstraintSet.START);
            set.connect(tvTitle2.getId(), ConstraintSet.END, ivWall.getId(), ConstraintSet.END);

            tvTitle1.animate().alpha(1.0f).start();
            tvTitle2.animate().alpha(1.0f).start();
            tvSubtitle.animate().alpha(1.0f).start();

            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);
    }

    private void showHideTextAnimation(){
        // The titles stay up for 2100 ms after they start appearing, then fade out.
        delay += 2100;
        root.postDelayed(() -> {
            tvTitle1.animate().alpha(0.0f).start();
            tvTitle2.animate().alpha(0.0f).start();
            tvSubtitle.animate().alpha(0.0f).start();
        }, delay);
    }

    private void showTearAnimation(){
        // The tear starts 500 ms after the title fade-out begins.
        delay += 500;
        root.postDelayed(() -> {
            ivTearAnimation.setVisibility(View.VISIBLE);
            ivTearAnimationMask.setVisibility(View.VISIBLE);
            // Both images must hold an AnimationDrawable in the layout, or these casts throw when
            // the step runs. Both are made visible first so the frames can be seen.
            AnimationDrawable backgroundAnimationDrawable = (AnimationDrawable) ivTearAnimation.getDrawable();
            backgroundAnimationDrawable.start();
            AnimationDrawable backgroundAnimationDrawableMask = (AnimationDrawable) ivTearAnimationMask.getDrawable();
            backgroundAnimationDrawableMask.start();
        }, delay);
    }

    private void showRewardsAnimation(PlanetLevelUp rewards){
        // Rewards begin 250 ms after the tear. Each section method below advances delay, so the
        // sections for positions 4, 5, 6 and 8 play one after another, and the coin step starts
        // after the last of them.
        delay += 250;
        // The player sections run only for new planet id 2 with a non-empty list. Coins and cash
        // are always shown. A section at position 4, 5 or 6 is shown only with at least four
        // players, and position 8 only with at least one.
        if((rewards.getNewPlanetId() == 2) && rewards.getPlayers() != null && rewards.getPlayers().size() > 0){
            // Each list keeps the players of one position in their original order. Only the first
            // four are drawn, or only the first one for position 8.
            List<Jugador> cb = getPlayersListByPosition(rewards.getPlayers(), 4);
            List<Jugador> s = getPlayersListByPosition(rewards.getPlayers(), 5);
            List<Jugador> fs = getPlayersListByPosition(rewards.getPlayers(), 6);
            List<Jugador> lb = getPlayersListByPosition(rewards.getPlayers(), 8);
            if(cb.size() >= 4) animatePlayersBySection(cb, 4);
            if(s.size() >= 4) animatePlayersBySection(s, 5);
            if(fs.size() >= 4) animatePlayersBySection(fs, 6);
            // For example, three players at position 4 and one at position 8 skip the four-player
            // section entirely. Only the single-player section plays, advancing delay by 2600 ms
            // before the coins.
            if(!lb.isEmpty()) animateOnePlayerBySection(lb.get(0), 8);
        }
        // Runs whether or not any player section played; a null rewards would already have failed
        // at getNewPlanetId above.
        animateCoinsCashReward(rewards);
    }

    private void animateCoinsCashReward(PlanetLevelUp rewards){
        tvEndText1.setText(Lang.get("defensive_animation", "end_text"));
        tvEndText2.setText(Lang.get("defensive_animation", "end_text_go"));
        // The coin values are filled in at call time, not when posted; the cash values replace
        // them only in the last posted step.
        tvCoinCashAmount.setText(Functions.formatNumber(rewards.getCoins()));
        tvCoinCash.setText(Lang.get("comun", "escudos"));
        ivCoinCash.setImageResource(R.drawable.coins_levelup);

        // One set is shared by all four posted steps below, and they run in posting order, so
        // later steps keep earlier changes. Tear visibility and end-text alpha are set now, so
        // every applyTo keeps the tear visible and the end texts opaque instead of reverting to
        // the layout's values.
        ConstraintSet set = new ConstraintSet();
        set.clone(root.getContext(), R.layout.defensive_presentation);
        set.setVisibility(ivTearAnimation.getId(), View.VISIBLE);
        set.setVisibility(ivTearAnimationMask.getId(), View.VISIBLE);
        set.setAlpha(tvEndText1.getId(), 1.0f);
        set.setAlpha(tvEndText2.getId(), 1.0f);
        // Step 1, at the current offset: the end texts fade in, and the coin icon is anchored to
        // both sides of root, which centres it.
        root.postDelayed(() -> {
            tvEndText1.animate().alpha(1.0f).start();
            tvEndText2.animate().alpha(1.0f).start();

            set.clear(ivCoinCash.getId(), ConstraintSet.START);
            set.connect(ivCoinCash.getId(), ConstraintSet.START, root.getId(), ConstraintSet.START);
            set.connect(ivCoinCash.getId(), ConstraintSet.END, root.getId(), ConstraintSet.END);
            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);

        // Step 2, 1500 ms later: with only its END tied to root's START, the icon is placed past
        // the left edge.
        delay += 1500;
        root.postDelayed(() -> {
            set.clear(ivCoinCash.getId(), ConstraintSet.START);
            set.clear(ivCoinCash.getId(), ConstraintSet.END);
            set.connect(ivCoinCash.getId(), ConstraintSet.END, root.getId(), ConstraintSet.START);
            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);

        // Step 3, 300 ms later: the coin views are hidden both on the views and in the set, so
        // applyTo does not show them again. While unseen, the icon is re-anchored past the right
        // edge.
        delay += 300;
        root.postDelayed(() -> {
            ivCoinCash.setVisibility(View.INVISIBLE);
            tvCoinCash.setVisibility(View.INVISIBLE);
            tvCoinCashAmount.setVisibility(View.INVISIBLE);
            set.setVisibility(ivCoinCash.getId(), View.INVISIBLE);
            set.setVisibility(tvCoinCash.getId(), View.INVISIBLE);
            set.setVisibility(tvCoinCashAmount.getId(), View.INVISIBLE);
            set.clear(ivCoinCash.getId(), ConstraintSet.END);
            set.connect(ivCoinCash.getId(), ConstraintSet.START, root.getId(), ConstraintSet.END);
            set.applyTo(root);
            TransitionManager.beginDelayedTransition(root);
        }, delay);

        // Step 4, 300 ms later: the views reappear showing cash instead of coins, and the icon is
        // centred again, moving in from its place past the right edge.
        delay += 300;
        root.postDelayed(() -> {
            ivCoinCash.setVisibility(View.VISIBLE);
            tvCoinCash.setVisibility(View.VISIBLE);
            tvCoinCashAmount.setVisibility(View.VISIBLE);
            set.setVisibility(ivCoinCash.getId(), View.VISIBLE);
            set.setVisibility(tvCoinCash.getId(), View.VISIBLE);
            set.setVisibility(tvCoinCashAmount.getId(), View.VISIBLE);

            tvCoinCashAmount.setText(Functions.formatNumber(rewards.getCash()));
            tvCoinCash.setText(Lang.get("comun", "cash"));
            ivCoinCash.setImageResource(R.drawable.bank_money_10);

            set.clear(ivCoinCash.getId(), ConstraintSet.START);
            set.connect(ivCoinCash.getId(), ConstraintSet.START, root.getId(), ConstraintSet.START);
            set.connect(ivCoinCash.getId(), ConstraintSet.END, root.getId(), ConstraintSet.END);
            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);
    }

    /**
     * Shows four players of one position; list must hold at least four entries because get(0) to
     * get(3) are read, and extras are ignored. It posts at the current offset and at +300, +600
     * and +900 ms, and clearPlayers adds exits at +2900 and +3200. Delay ends 3500 ms past where
     * it began.
     */
    private void animatePlayersBySection(List<Jugador> list, int position){
        ConstraintSet set = new ConstraintSet();
        set.clone(root.getContext(), R.layout.defensive_presentation);

        // The first step sets the position icon and text, draws all four players and their labels,
        // and brings in the icon and playerView1. The other three player views follow, one per
        // step.
        root.postDelayed(() -> {
            ivPlayerPosition.setImageResource(Functions.getIdImgPosTienda(position, true));
            tvPlayerPosition.setText(Functions.getDefensivePositionText(position));

            Jugador jugador1 = list.get(0);
            Jugador jugador2 = list.get(1);
            Jugador jugador3 = list.get(2);
            Jugador jugador4 = list.get(3);

            playerView1.drawPlayer(jugador1);
            playerView2.drawPlayer(jugador2);
            playerView3.drawPlayer(jugador3);
            playerView4.drawPlayer(jugador4);

            // Each label bolds the name plus the " | " separator and leaves the team name regular.
            // For a five-character name, the bold span covers indices 0 up to 8, exclusive.
            String text4 = jugador1.getNombre() + " | ";
            String textTotal4 = text4 + jugador1.getTeamName();
            Spannable WordToSpan4 = new SpannableString(textTotal4);
            WordToSpan4.setSpan(new StyleSpan(Typeface.BOLD), 0, text4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPlayerName1.setText(WordToSpan4);
            text4 = jugador2.getNombre() + " | ";
            textTotal4 = text4 + jugador2.getTeamName();
            WordToSpan4 = new SpannableString(textTotal4);
            WordToSpan4.setSpan(new StyleSpan(Typeface.BOLD), 0, text4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPlayerName2.setText(WordToSpan4);
            text4 = jugador3.getNombre() + " | ";
            textTotal4 = text4 + jugador3.getTeamName();
            WordToSpan4 = new SpannableString(textTotal4);
            WordToSpan4.setSpan(new StyleSpan(Typeface.BOLD), 0, text4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPlayerName3.setText(WordToSpan4);
            text4 = jugador4.getNombre() + " | ";
            textTotal4 = text4 + jugador4.getTeamName();
            WordToSpan4 = new SpannableString(textTotal4);
            WordToSpan4.setSpan(new StyleSpan(Typeface.BOLD), 0, text4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPlayerName4.setText(WordToSpan4);

            // Re-anchoring the position icon to root's top moves it away from its layout place.
            set.clear(ivPlayerPosition.getId(), ConstraintSet.BOTTOM);
            set.connect(ivPlayerPosition.getId(), ConstraintSet.TOP, root.getId(), ConstraintSet.TOP);

            set.setVisibility(ivTearAnimation.getId(), View.VISIBLE);
            set.setVisibility(ivTearAnimationMask.getId(), View.VISIBLE);

            set.clear(playerView1.getId(), ConstraintSet.BOTTOM);
            set.clear(playerView1.getId(), ConstraintSet.TOP);
            // playerView1 sits above guideline_h_2 and ends at guideline_v_1. Views 2 to 4 use the
            // same guidelines in later steps, alternating rows between guideline_h_1 and
            // guideline_h_2.
            set.connect(playerView1.getId(), ConstraintSet.BOTTOM, R.id.guideline_h_2, ConstraintSet.TOP);
            set.connect(playerView1.getId(), ConstraintSet.END, R.id.guideline_v_1, ConstraintSet.START);
            set.setVisibility(playerView1.getId(), View.VISIBLE);
            // All four labels become visible in this first step, before player views 2 to 4
            // arrive.
            set.setVisibility(tvPlayerName1.getId(), View.VISIBLE);
            set.setVisibility(tvPlayerName2.getId(), View.VISIBLE);
            set.setVisibility(tvPlayerName3.getId(), View.VISIBLE);
            set.setVisibility(tvPlayerName4.getId(), View.VISIBLE);

            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);

        // Each following player arrives 300 ms after the previous one, reusing the same set so
        // earlier placements stay applied.
        delay += 300;
        root.postDelayed(() -> {
                set.clear(playerView2.getId(), ConstraintSet.BOTTOM);
                set.clear(playerView2.getId(), ConstraintSet.TOP);
                set.connect(playerView2.getId(), ConstraintSet.BOTTOM, R.id.guideline_h_1, ConstraintSet.TOP);
                set.connect(playerView2.getId(), ConstraintSet.START, R.id.guideline_v_1, ConstraintSet.START);
                set.connect(playerView2.getId(), ConstraintSet.END, R.id.guideline_v_1, ConstraintSet.END);
                set.setVisibility(playerView2.getId(), View.VISIBLE);

                set.applyTo(root);
                ChangeBounds transition = new ChangeBounds();
                TransitionManager.beginDelayedTransition(root, transition);

        }, delay);

        delay += 300;
        root.postDelayed(() -> {
            set.clear(playerView3.getId(), ConstraintSet.BOTTOM);
            set.clear(playerView3.getId(), ConstraintSet.TOP);
            set.connect(playerView3.getId(), ConstraintSet.BOTTOM, R.id.guideline_h_2, ConstraintSet.TOP);
            set.connect(playerView3.getId(), ConstraintSet.START, R.id.guideline_v_2, ConstraintSet.START);
            set.connect(playerView3.getId(), ConstraintSet.END, R.id.guideline_v_2, ConstraintSet.END);
            set.setVisibility(playerView3.getId(), View.VISIBLE);

            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);

        delay += 300;
        root.postDelayed(() -> {
            set.clear(playerView4.getId(), ConstraintSet.BOTTOM);
            set.clear(playerView4.getId(), ConstraintSet.TOP);
            set.connect(playerView4.getId(), ConstraintSet.BOTTOM, R.id.guideline_h_1, ConstraintSet.TOP);
            set.connect(playerView4.getId(), ConstraintSet.START, R.id.guideline_v_2, ConstraintSet.END);
            set.setVisibility(playerView4.getId(), View.VISIBLE);

            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);

        // Queues the exit of these four views on the same set, starting 2000 ms after the fourth
        // player arrives.
        clearPlayers(set);

        // Leaves a 300 ms gap after the layout is restored, before the next section or the coin
        // step.
        delay += 300;
    }

    /**
     * Single-player variant: the player is shown centred, held, slid out to the left, and then the
     * layout is restored. It advances delay by 2600 ms in total.
     */
    private void animateOnePlayerBySection(Jugador jugador, int position){
        ConstraintSet set = new ConstraintSet();
        set.clone(root.getContext(), R.layout.defensive_presentation);

        root.postDelayed(() -> {
            ivPlayerPosition.setImageResource(Functions.getIdImgPosTienda(position, true));
            tvPlayerPosition.setText(Functions.getDefensivePositionText(position));

            playerView1.drawPlayer(jugador);

            String text4 = jugador.getNombre() + " | ";
            String textTotal4 = text4 + jugador.getTeamName();
            Spannable WordToSpan4 = new SpannableString(textTotal4);
            WordToSpan4.setSpan(new StyleSpan(Typeface.BOLD), 0, text4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPlayerName1.setText(WordToSpan4);

            set.clear(ivPlayerPosition.getId(), ConstraintSet.BOTTOM);
            set.connect(ivPlayerPosition.getId(), ConstraintSet.TOP, root.getId(), ConstraintSet.TOP);

            set.setVisibility(ivTearAnimation.getId(), View.VISIBLE);
            set.setVisibility(ivTearAnimationMask.getId(), View.VISIBLE);

            set.clear(playerView1.getId(), ConstraintSet.BOTTOM);
            set.clear(playerView1.getId(), ConstraintSet.TOP);
            set.connect(playerView1.getId(), ConstraintSet.BOTTOM, R.id.guideline_h_2, ConstraintSet.TOP);
            // Anchored to both sides of root, so the one player is centred rather than placed on a
            // guideline.
            set.connect(playerView1.getId(), ConstraintSet.START, root.getId(), ConstraintSet.START);
            set.connect(playerView1.getId(), ConstraintSet.END, root.getId(), ConstraintSet.END);
            set.setVisibility(playerView1.getId(), View.VISIBLE);
            set.setVisibility(tvPlayerName1.getId(), View.VISIBLE);

            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);
        }, delay);

        // After a 2000 ms hold, tying only END to root's START moves the player past the left edge
        // while the label and position views fade.
        delay += 2000;
        root.postDelayed(() -> {
            set.clear(playerView1.getId(), ConstraintSet.START);
            set.clear(playerView1.getId(), ConstraintSet.END);
            set.connect(playerView1.getId(), ConstraintSet.END, root.getId(), ConstraintSet.START);

            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);

            ivPlayerPosition.animate().alpha(0.0f).start();
            tvPlayerPosition.animate().alpha(0.0f).start();
            tvPlayerName1.animate().alpha(0.0f).start();
        }, delay);

        delay += 300;
        root.postDelayed(() -> {
            // Restores the layout's own constraints while keeping the tear views visible, so the
            // next step starts from the declared positions.
            constraintSetOriginal.setVisibility(ivTearAnimation.getId(), View.VISIBLE);
            constraintSetOriginal.setVisibility(ivTearAnimationMask.getId(), View.VISIBLE);
            constraintSetOriginal.applyTo(root);
            TransitionManager.beginDelayedTransition(root);
        }, delay);

        delay += 300;
    }

    /**
     * Exit for a four-player section, run on that section's shared set. It moves all four views
     * past the left edge and fades the labels and position views. 300 ms later it applies
     * constraintSetOriginal. It adds 2300 ms to delay, and the caller adds the final 300.
     */
    private void clearPlayers(ConstraintSet set){
        delay += 2000;
        root.postDelayed(() -> {
            set.clear(playerView1.getId(), ConstraintSet.START);
            set.clear(playerView1.getId(), ConstraintSet.END);
            set.connect(playerView1.getId(), ConstraintSet.END, root.getId(), ConstraintSet.START);
            set.clear(playerView2.getId(), ConstraintSet.START);
            set.clear(playerView2.getId(), ConstraintSet.END);
            set.connect(playerView2.getId(), ConstraintSet.END, root.getId(), ConstraintSet.START);
            set.clear(playerView3.getId(), ConstraintSet.START);
            set.clear(playerView3.getId(), ConstraintSet.END);
            set.connect(playerView3.getId(), ConstraintSet.END, root.getId(), ConstraintSet.START);
            set.clear(playerView4.getId(), ConstraintSet.START);
            set.clear(playerView4.getId(), ConstraintSet.END);
            set.connect(playerView4.getId(), ConstraintSet.END, root.getId(), ConstraintSet.START);

            set.applyTo(root);
            ChangeBounds transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(root, transition);

            ivPlayerPosition.animate().alpha(0.0f).start();
            tvPlayerPosition.animate().alpha(0.0f).start();
            tvPlayerName1.animate().alpha(0.0f).start();
            tvPlayerName2.animate().alpha(0.0f).start();
            tvPlayerName3.animate().alpha(0.0f).start();
            tvPlayerName4.animate().alpha(0.0f).start();
        }, delay);

        delay += 300;
        root.postDelayed(() -> {
            constraintSetOriginal.setVisibility(ivTearAnimation.getId(), View.VISIBLE);
            constraintSetOriginal.setVisibility(ivTearAnimationMask.getId(), View.VISIBLE);
            constraintSetOriginal.applyTo(root);
            TransitionManager.beginDelayedTransition(root);
        }, delay);
    }

    /**
     * A linear filter on getPosicion that returns a new list, keeping input order; the list is
     * empty when no player matches. The caller has already checked that list is not null.
     */
    private List<Jugador> getPlayersListByPosition(List<Jugador> list, int position){
        List<Jugador> pList = new ArrayList<>();
        for(Jugador jugador: list){
            if(jugador.getPosicion() == position){
                pList.add(jugador);
            }
        }
        return pList;
    }
}
