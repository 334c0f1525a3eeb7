/*
 * Shows ranking rewards in a RecyclerView, one row per RankingRewardData, with one child view for
 * each reward kind in that row. getItemViewType packs three things into a bit mask: the row's
 * kinds, whether it is the top row, and whether its first reward has the lowest kind flag.
 * onCreateViewHolder reads the mask back, inflates a full or normal row, places one view per kind
 * in the row container and wraps the base holder in one decorator per kind. onBindViewHolder then
 * passes the row to the outermost holder.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class RankingRewardsAdapter extends RecyclerView.Adapter<RankingRewardsAdapterViewHolder> {
    /**
     * Empty until renderItems stores the caller's list itself, so getItemCount is 0 before then.
     */
    private List<RankingRewardData> rewards;

    public RankingRewardsAdapter() {
        this.rewards = new ArrayList<>();
    }

    @Override
    public RankingRewardsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // FIRST_ITEM is set only for position 0, so only the top row uses the full layout.
        if ((viewType & ViewType.FIRST_ITEM) == ViewType.FIRST_ITEM)
            layoutId = R.layout.item_ranking_reward_full;
        else
            layoutId = R.layout.item_ranking_reward_normal;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View basicView = layoutInflater.inflate(layoutId, parent, false);

        // 1 when the row's first reward has its lowest kind flag. Kinds are handled below in
        // ascending flag order, so the first view attached is always that lowest kind. It goes to
        // slot 0 if it is also first in the data, else to slot 1, and each later view goes to the
        // other slot.
        int firstOrLast = (viewType & ViewType.IS_SMALL_ITEM_FIRST) == ViewType.IS_SMALL_ITEM_FIRST ? 1 : 0;

        // Each block below wraps the current holder in a decorator, so the holder returned is the
        // outermost of the chain.
        RankingRewardsAdapterViewHolder rankingRewardsAdapterViewHolder = new BasicRankingRewardsAdapterViewHolder(basicView);

        // 1 while no reward view has been attached yet, 0 afterwards
        int firstOrLastAvailable = 1;

        if ((viewType & ViewType.COINS) == ViewType.COINS) {
            View coinsView = layoutInflater.inflate(R.layout.item_ranking_reward_basic,
                    rankingRewardsAdapterViewHolder.getContainer(),
                    false);

            // Attach before wrapping, because the decorator finds its view by child index in the
            // container when it is built. Example: [CASH, COINS] lacks IS_SMALL_ITEM_FIRST, so
            // firstOrLast is 0 and COINS, handled first, goes to slot 1; CASH then goes to slot 0,
            // matching list order.
            attachLayout(firstOrLastAvailable == firstOrLast ? 0 : 1, coinsView, rankingRewardsAdapterViewHolder.getContainer());

            rankingRewardsAdapterViewHolder = new CoinsRankingRewardsAdapterViewHolder(
                    firstOrLastAvailable == firstOrLast ? 0 : 1,
                    rankingRewardsAdapterViewHolder
            );

            firstOrLastAvailable = 0;
        }

        if ((viewType & ViewType.CASH) == ViewType.CASH) {
            View cashView = layoutInflater.inflate(R.layout.item_ranking_reward_basic,
                    rankingRewardsAdapterViewHolder.getContainer(),
                    false);

            attachLayout(firstOrLastAvailable == firstOrLast ? 0 : 1, cashView, rankingRewardsAdapterViewHolder.getContainer());

            rankingRewardsAdapterViewHolder = new CashRankingRewardsAdapterViewHolder(
                    firstOrLastAvailable == firstOrLast ? 0 : 1,
                    rankingRewardsAdapterViewHolder
            );

            firstOrLastAvailable = 0;
        }

        if ((viewType & ViewType.EQUIPMENT) == ViewType.EQUIPMENT) {
            View equipmentView = layoutInflater.inflate(R.layout.item_ranking_reward_basic,
                    rankingRewardsAdapterViewHolder.getContainer(),
                    false);

            attachLayout(firstOrLastAvailable == firstOrLast ? 0 : 1, equipmentView, rankingRewardsAdapterViewHolder.getContainer());

            rankingRewardsAdapterViewHolder = new EquipmentRankingRewardsAdapterViewHolder(
                    firstOrLastAvailable == firstOrLast ? 0 : 1,
                    rankingRewardsAdapterViewHolder
            );

            firstOrLastAvailable = 0;
        }

        if ((viewType & ViewType.PLAYER) == ViewType.PLAYER) {
            // PLAYER has its own layout; the other kinds share the basic one.
            View playerView = layoutInflater.inflate(R.layout.item_ranking_reward_player,
                    rankingRewardsAdapterViewHolder.getContainer(),
                    false);

            attachLayout(firstOrLastAvailable == firstOrLast ? 0 : 1, playerView, rankingRewardsAdapterViewHolder.getContainer());

            rankingRewardsAdapterViewHolder = new PlayerRankingRewardsAdapterViewHolder(
                    firstOrLastAvailable == firstOrLast ? 0 : 1,
                    rankingRewardsAdapterViewHolder
            );

            firstOrLastAvailable = 0;
        }

        if ((viewType & ViewType.RENEWALS_DAYS) == ViewType.RENEWALS_DAYS) {
            View player = layoutInflater.inflate(R.layout.item_ranking_reward_basic,
                    rankingRewardsAdapterViewHolder.getContainer(),
                    false);

            attachLayout(
                    firstOrLastAvailable == firstOrLast ? 0 : 1,
                    player,
                    rankingRewardsAdapterViewHolder.getContainer()
            );

            rankingRewardsAdapterViewHolder = new RenewalsDaysRankingRewardsViewHolder(
                    firstOrLastAvailable == firstOrLast ? 0 : 1,
                    rankingRewardsAdapterViewHolder
            );
        }

        return rankingRewardsAdapterViewHolder;
    }

    /**
     * Slot 1 on an empty container first inserts a Space at index 0, and slot 0 with two or more
     * children drops index 0 before adding. From empty, slot 1 gives [Space, A] and a following
     * slot 0 gives [B, A]; slot 0 then slot 1 gives [A, B].
     */
    private void attachLayout(int position, View rewardView, LinearLayout container) {
        int numberOfChildren = container.getChildCount();

        if (position == 0) {
            if (numberOfChildren >= 2)
                container.removeViewAt(0);

            container.addView(rewardView, 0);
        } else {
            if (numberOfChildren == 0) {
                Space space = new Space(container.getContext());
                container.addView(space, 0);
            }

            container.addView(rewardView, 1);
        }
    }

    @Override
    public void onBindViewHolder(RankingRewardsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(rewards.get(position));
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    public void renderItems(List<RankingRewardData> rewards) {
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each distinct mask gets its own holders in the RecyclerView pool, so a row is only
        // rebound to a holder built for the same kinds.
        RankingRewardData rankingRewardData = rewards.get(position);
        int viewType = position == 0 ? ViewType.FIRST_ITEM : 0;
        // Lowest kind flag seen; it stays Integer.MAX_VALUE if no reward matches a case below.
        int typeIsSmallItem = Integer.MAX_VALUE;

        for (int i = 0; i < rankingRewardData.getRewards().size(); ++i) {
            GiftBonus giftBonus = rankingRewardData.getRewards().get(i);

            // Other kinds (SPECIAL, the currencies, UNKNOWN) add no flag and get no view, and a
            // repeated kind just sets the same bit again.
            switch (giftBonus.getType()) {
                case COINS:
                    viewType |= ViewType.COINS;
                    if (typeIsSmallItem > ViewType.COINS) typeIsSmallItem = ViewType.COINS;
                    break;
                case CASH:
                    viewType |= ViewType.CASH;
                    if (typeIsSmallItem > ViewType.CASH) typeIsSmallItem = ViewType.CASH;
                    break;
                case PLAYER:
                    viewType |= ViewType.PLAYER;
                    if (typeIsSmallItem > ViewType.PLAYER) typeIsSmallItem = ViewType.PLAYER;
                    break;
                case EQUIPMENT:
                    viewType |= ViewType.EQUIPMENT;
                    if (typeIsSmallItem > ViewType.EQUIPMENT) typeIsSmallItem = ViewType.EQUIPMENT;
                    break;
                case RENEWALS_DAYS:
                    viewType |= ViewType.RENEWALS_DAYS;
                    if (typeIsSmallItem > ViewType.RENEWALS_DAYS) typeIsSmallItem = ViewType.RENEWALS_DAYS;
                    break;
            }
        }

        // Reads get(0), so the reward list must not be empty. Example: [COINS, PLAYER] at position
        // 3 gives 1|8 = 9 with lowest flag 1, and COINS comes first, so 64 is added for 73.
        viewType = obtainIsSmallItemFirst(typeIsSmallItem, viewType, rankingRewardData.getRewards().get(0));

        return viewType;
    }

    /**
     * If the first reward's kind has no case here or is not the lowest flag, viewType comes back
     * unchanged.
     */
    private int obtainIsSmallItemFirst(int typeIsSmallItem, int viewType, GiftBonus firstGiftBonus) {
        switch (firstGiftBonus.getType()) {
            case COINS:
                if (typeIsSmallItem == ViewType.COINS)
                    viewType |= ViewType.IS_SMALL_ITEM_FIRST;
                break;
            case CASH:
                if (typeIsSmallItem == ViewType.CASH)
                    viewType |= ViewType.IS_SMALL_ITEM_FIRST;
                break;
            case PLAYER:
                if (typeIsSmallItem == ViewType.PLAYER)
                    viewType |= ViewType.IS_SMALL_ITEM_FIRST;
                break;
            case EQUIPMENT:
                if (typeIsSmallItem == ViewType.EQUIPMENT)
                    viewType |= ViewType.IS_SMALL_ITEM_FIRST;
                break;
            case RENEWALS_DAYS:
                if (typeIsSmallItem == ViewType.RENEWALS_DAYS)
                    viewType |= ViewType.IS_SMALL_ITEM_FIRST;
                break;
        }

        return viewType;
    }

    /**
     * Distinct powers of two, so they combine with OR and test with AND, and the kind flags ascend
     * in the order onCreateViewHolder handles them. They are separate from GiftBonusType ids,
     * where PLAYER is 9.
     */
    private class ViewType {
        static final int COINS = 1;
        static final int CASH = 2;
        static final int EQUIPMENT = 4;
        static final int PLAYER = 8;
        static final int RENEWALS_DAYS = 16;
        static final int FIRST_ITEM = 32;
        static final int IS_SMALL_ITEM_FIRST = 64;
    }
}
