/*
 * Fills one player prize inside a ranking reward row, wrapping another holder of that row. The
 * constructor binds the player view at rewardPosition of the shared container, which has no image.
 * fillDataInViews fills the wrapped holder first, then shows the player's full name and value.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

/**
 * Decorator that fills the player view sitting at slot rewardPosition of the wrapped holder's
 * container: the player's name and team value.
 */
public class PlayerRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolderDecorator {
    private int rewardPosition;
    private TextView tvName;
    private TextView tvValue;

    PlayerRankingRewardsAdapterViewHolder(int rewardPosition, RankingRewardsAdapterViewHolder rankingRewardsAdapterViewHolder) {
        super(rankingRewardsAdapterViewHolder);
        this.rewardPosition = rewardPosition;

        View rewardView = rankingRewardsAdapterViewHolder.getContainer().getChildAt(rewardPosition);
        rewardView.findViewById(R.id.item_ranking_reward_player_iv_plus).setVisibility(rewardPosition == 0 ? View.GONE : View.VISIBLE);
        tvName = rewardView.findViewById(R.id.item_ranking_reward_player_tv_name);
        tvValue = rewardView.findViewById(R.id.item_ranking_reward_player_tv_value);
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        super.fillDataInViews(rankingRewardData);
        // The prize at rewardPosition must be a PlayerGiftBonus, or the cast throws.
        PlayerGiftBonus playerGiftBonus = (PlayerGiftBonus) rankingRewardData.getRewards().get(rewardPosition);
        Jugador player = playerGiftBonus.getPlayer();
        // A null player comes from a reply without a readable player object; both texts are then
        // set empty rather than left as they were.
        if (player == null) {
            tvName.setText("");
            tvValue.setText("");
            return;
        }
        tvName.setText(player.getNombreCompleto());
        // The value is boxed as a Double for Functions.formatearNumero.
        tvValue.setText(Functions.formatearNumero(Double.valueOf(player.getPlayerValue())));
    }
}
