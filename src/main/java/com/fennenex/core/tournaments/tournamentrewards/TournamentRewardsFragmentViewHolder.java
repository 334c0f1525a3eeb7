/*
 * Looks up each view of the tournament reward overlay once, by id, and keeps it in a
 * package-visible field that the fragment reads and writes directly. The equipment card and the
 * opt-in button get their own nested holders, built last from views found in the same overlay.
 */
package com.fennenex.core.tournaments.tournamentrewards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.Jobs.OptinViewHolder;
import com.fennenex.nfl.R;

class TournamentRewardsFragmentViewHolder {

    /**
     * Root of the overlay; every lookup below searches within it, so an id missing from the layout
     * leaves its field null.
     */
    View itemView;
    //Texts
    TextView tvTitle2;
    TextView tvTitle3;

    //Buttons
    LinearLayout llCollectButton;
    TextView tvCollectButton;

    //Containers
    LinearLayout llEquipmentItem;
    LinearLayout llReward;
    TextView tvRewardPosition;
    TextView tvRewardDescription;
    ImageView ivRewardCup;
    ConstraintLayout clEventReward;
    TextView tvEventCups;

    //Rewards
    LinearLayout llExperienceItem;
    LinearLayout llCoinsItem;
    LinearLayout llRenewalsItem;
    LinearLayout llCashItem;
    TextView tvExperienceItem;
    TextView tvCoinsItem;
    TextView tvRenewalsItem;
    TextView tvCashItem;

    EquipmentViewHolder equipmentViewHolder;

    OptinViewHolder optinViewHolder;

    /**
     * Non-static inner holder for the equipment card. Its ids come from the daily power-up item
     * layout, not from the overlay's own ids.
     */
    class EquipmentViewHolder {
        View itemView;
        ImageView ivPosition;
        ImageView ivImage;
        TextView tvName;
        TextView tvTeamValue;
        TextView tvDuration;

        EquipmentViewHolder(View v) {
            itemView = v;
            tvName = itemView.findViewById(R.id.item_daily_powerup_tv_name);
            tvTeamValue = itemView.findViewById(R.id.item_daily_powerup_tv_team_value);
            // The fragment fills the view with the amount id with the equipment duration text.
            tvDuration = itemView.findViewById(R.id.item_daily_powerup_tv_amount);
            ivPosition = itemView.findViewById(R.id.item_daily_powerup_iv_pos);
            ivImage = itemView.findViewById(R.id.item_daily_powerup_iv_main);
        }
    }

    TournamentRewardsFragmentViewHolder(View v) {
        itemView = v;
        tvTitle2 = itemView.findViewById(R.id.inc_tournament_reward_tv_title2);
        tvTitle3 = itemView.findViewById(R.id.inc_tournament_reward_tv_title3);
        llCollectButton = itemView.findViewById(R.id.inc_tournament_reward_ll_collect);
        tvCollectButton = itemView.findViewById(R.id.inc_tournament_reward_tv_collect);
        llEquipmentItem = itemView.findViewById(R.id.item_tournament_reward_ll_powerup);
        llReward = itemView.findViewById(R.id.item_tournament_reward_ll_reward);
        tvRewardPosition = itemView.findViewById(R.id.item_tournament_reward_tv_pos);
        tvRewardDescription = itemView.findViewById(R.id.item_tournament_reward_tv_description);
        ivRewardCup = itemView.findViewById(R.id.item_tournament_reward_iv_cup);
        clEventReward = itemView.findViewById(R.id.item_tournament_reward_cl_event_reward);
        tvEventCups = itemView.findViewById(R.id.item_tournament_reward_tv_event_cups);
        llExperienceItem = itemView.findViewById(R.id.item_tournament_reward_ll_exp);
        llCoinsItem = itemView.findViewById(R.id.item_tournament_reward_ll_coins);
        llRenewalsItem = itemView.findViewById(R.id.item_tournament_reward_ll_renewal);
        llCashItem = itemView.findViewById(R.id.item_tournament_reward_ll_cash);
        tvExperienceItem = itemView.findViewById(R.id.item_tournament_reward_tv_exp);
        tvCoinsItem = itemView.findViewById(R.id.item_tournament_reward_tv_coins);
        tvRenewalsItem = itemView.findViewById(R.id.item_tournament_reward_tv_renewal);
        tvCashItem = itemView.findViewById(R.id.item_tournament_reward_tv_cash);
        // The equipment card must be the first child of the equipment container. If the container
        // has no child, getChildAt returns null and the nested lookups throw a
        // NullPointerException.
        equipmentViewHolder = new EquipmentViewHolder(llEquipmentItem.getChildAt(0));
        // Wraps the opt-in container. The fragment calls getClOptin on this holder to show, hide
        // and hook clicks on the button.
        optinViewHolder = new OptinViewHolder(itemView.findViewById(R.id.inc_tournament_reward_overlay_cl_optin));
    }
}
