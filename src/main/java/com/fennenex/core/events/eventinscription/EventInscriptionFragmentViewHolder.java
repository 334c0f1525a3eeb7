/*
 * Holds references to each child view of the event_inscription layout, looked up once by id when
 * the fragment inflates it. The fragment in the same package then reads the package-private fields
 * directly instead of searching the view tree on every update. If an id is missing from the
 * inflated layout, its field stays null and the matching setter fails when called.
 */
package com.fennenex.core.events.eventinscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.fennenex.core.events.eventinscription.customviews.StarRateView;
import com.fennenex.nfl.R;

class EventInscriptionFragmentViewHolder {

    /**
     * One of the two anchors for the rewards button's start edge; it is used while the league
     * label is hidden.
     */
    View vBackground;
    AppCompatTextView tvTitle;
    AppCompatTextView tvLive;
    ImageView ivImage;
    AppCompatTextView tvLeague;
    AppCompatTextView tvRewards;
    AppCompatTextView tvRulesTitle;
    TextView tvRulesDesc;
    AppCompatTextView tvInscription;
    StarRateView starRateView;
    AppCompatTextView tvTimer;
    ImageView ivInscriptionButton;
    /**
     * Overlay shown over the inscription button only while that button is disabled.
     */
    View vInscriptionButtonInactive;
    AppCompatTextView tvCost;
    /**
     * The other start anchor for the rewards button, used while the league label is visible.
     */
    Guideline guidelineButtons;
    ImageView ivClose;

    EventInscriptionFragmentViewHolder(View view){
        this.vBackground = view.findViewById(R.id.event_inscription_v_background);
        this.tvTitle = view.findViewById(R.id.event_inscription_tv_title);
        this.tvLive = view.findViewById(R.id.event_inscription_tv_live);
        this.ivImage = view.findViewById(R.id.event_inscription_iv_image);
        this.tvLeague = view.findViewById(R.id.event_inscription_tv_league);
        this.tvRewards = view.findViewById(R.id.event_inscription_tv_rewards);
        this.tvRulesTitle = view.findViewById(R.id.event_inscription_tv_rules_title);
        this.tvRulesDesc = view.findViewById(R.id.event_inscription_tv_rules_desc);
        this.tvInscription = view.findViewById(R.id.event_inscription_tv_inscription);
        this.starRateView = view.findViewById(R.id.event_inscription_star_rate);
        this.tvTimer = view.findViewById(R.id.event_inscription_tv_timer);
        this.ivInscriptionButton = view.findViewById(R.id.event_inscription_iv_inscription_button);
        this.vInscriptionButtonInactive = view.findViewById(R.id.event_inscription_v_inscription_button_inactive);
        this.tvCost = view.findViewById(R.id.event_inscription_tv_cost);
        this.guidelineButtons = view.findViewById(R.id.event_inscription_guideline_buttons);
        this.ivClose = view.findViewById(R.id.event_inscription_iv_close);
    }
}
