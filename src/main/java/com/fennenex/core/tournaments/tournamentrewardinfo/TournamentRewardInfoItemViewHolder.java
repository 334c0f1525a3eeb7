/*
 * Holds the views of one prize page, looked up once by id from an inflated item_tournament_reward
 * layout so loadPrize can toggle and fill them without further lookups. The fields are
 * package-private and are read directly by TournamentRewardInfo. The powerup row's card gets its
 * own nested holder.
 */
package com.fennenex.core.tournaments.tournamentrewardinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.nfl.R;

public class TournamentRewardInfoItemViewHolder {
    ImageView ivCup;
    TextView tvDescription;

    ConstraintLayout clEventReward;
    TextView tvEventCups;

    LinearLayout llExp;
    LinearLayout llCoins;
    LinearLayout llRenewals;
    LinearLayout llCash;
    LinearLayout llPowerup;

    TextView tvExp;
    TextView tvCoins;
    TextView tvRenewals;
    TextView tvCash;

    EquipmentViewHolder equipmentViewHolder;

    /**
     * The layout must contain every id looked up here; a missing id leaves that field null.
     */
    TournamentRewardInfoItemViewHolder(View parent) {
        ivCup = (ImageView) parent.findViewById(R.id.item_tournament_reward_iv_cup);
        tvDescription = (TextView) parent.findViewById(R.id.item_tournament_reward_tv_description);

        clEventReward = (ConstraintLayout) parent.findViewById(R.id.item_tournament_reward_cl_event_reward);
        tvEventCups = (TextView) parent.findViewById(R.id.item_tournament_reward_tv_event_cups);

        llExp = (LinearLayout) parent.findViewById(R.id.item_tournament_reward_ll_exp);
        llCoins = (LinearLayout) parent.findViewById(R.id.item_tournament_reward_ll_coins);
        llRenewals = (LinearLayout) parent.findViewById(R.id.item_tournament_reward_ll_renewal);
        llCash = (LinearLayout) parent.findViewById(R.id.item_tournament_reward_ll_cash);
        llPowerup = (LinearLayout) parent.findViewById(R.id.item_tournament_reward_ll_powerup);

        tvExp = (TextView) parent.findViewById(R.id.item_tournament_reward_tv_exp);
        tvCoins = (TextView) parent.findViewById(R.id.item_tournament_reward_tv_coins);
        tvRenewals = (TextView) parent.findViewById(R.id.item_tournament_reward_tv_renewal);
        tvCash = (TextView) parent.findViewById(R.id.item_tournament_reward_tv_cash);
        // The powerup card is taken as the first child of llPowerup, so that row must hold its
        // card as child 0. An empty row gives null, and the nested constructor would fail on it.
        equipmentViewHolder = new EquipmentViewHolder(llPowerup.getChildAt(0));
    }

    /**
     * Views of the equipment card inside the powerup row. Its ids carry the item_daily_powerup
     * prefix, so the child found above must contain those ids.
     */
    class EquipmentViewHolder {
        View itemView;
        TextView tvName;
        TextView tvTeamValue;
        TextView tvAmount;
        ImageView ivPosition;
        ImageView ivImage;

        EquipmentViewHolder(View itemView) {
            this.itemView = itemView;

            tvName = (TextView) itemView.findViewById(R.id.item_daily_powerup_tv_name);
            tvTeamValue = (TextView) itemView.findViewById(R.id.item_daily_powerup_tv_team_value);
            tvAmount = (TextView) itemView.findViewById(R.id.item_daily_powerup_tv_amount);
            ivPosition = (ImageView) itemView.findViewById(R.id.item_daily_powerup_iv_pos);
            ivImage = (ImageView) itemView.findViewById(R.id.item_daily_powerup_iv_main);
        }
    }
}
