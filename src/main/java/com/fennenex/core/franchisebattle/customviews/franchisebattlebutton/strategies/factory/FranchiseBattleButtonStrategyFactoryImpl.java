/*
 * Turns the numeric status from FranchiseBattleButtonData into the strategy that draws the button
 * and answers its clicks. The factory holds one data object and passes it to every strategy it
 * creates, so the strategy and the data it reads always match. Each call builds a fresh strategy,
 * so a caller can ask again whenever the status changes and get a new strategy without keeping any
 * state here.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FinishedPlayoffsFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.LockedFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.NotQualifiedFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.PlayoffMatchLiveFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.ProcessingFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.QualifiedFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.RegularMatchLiveFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.WaitingNextMatchFranchiseBattleButtonStrategyImpl;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;

/**
 * Status codes: 0 waiting for the next match (the presenter shows its countdown), 1 regular match
 * live, 2 playoff match live (the two states with matches running), 3 processing, 4 qualified for
 * the playoffs, 5 not qualified, 6 playoffs finished; locked for any other code.
 */
public class FranchiseBattleButtonStrategyFactoryImpl implements FranchiseBattleButtonStrategyFactory {
    /**
     * These numbers must match the status codes in the user data, because
     * getFranchiseBattleButtonStrategy switches on them directly.
     */
    public static final int STATUS_WAITING_NEXT_MATCH = 0;
    public static final int STATUS_REGULAR_MATCH_LIVE = 1;
    public static final int STATUS_PLAYOFF_MATCH_LIVE = 2;
    public static final int STATUS_PROCESSING = 3;
    public static final int STATUS_QUALIFIED = 4;
    public static final int STATUS_NOT_QUALIFIED = 5;
    public static final int STATUS_FINISHED_PLAYOFFS = 6;

    /**
     * Read when each strategy is built, not copied, so every strategy from this factory sees the
     * same object.
     */
    private FranchiseBattleButtonData data;

    public FranchiseBattleButtonStrategyFactoryImpl(FranchiseBattleButtonData data) {
        this.data = data;
    }

    @Override
    public FranchiseBattleButtonStrategy getFranchiseBattleButtonStrategy(int status) {
        // Example: status 4 yields the qualified strategy and status 2 the playoff-live one, while
        // 7, -1 or any other unlisted code falls to default. A status code not mapped here
        // therefore shows as a locked button and does not cause an error.
        switch (status) {
            case STATUS_WAITING_NEXT_MATCH:
                // A new instance on every call; strategies are never cached or reused between
                // statuses.
                return new WaitingNextMatchFranchiseBattleButtonStrategyImpl(data);
            case STATUS_REGULAR_MATCH_LIVE:
                return new RegularMatchLiveFranchiseBattleButtonStrategyImpl(data);
            case STATUS_PLAYOFF_MATCH_LIVE:
                return new PlayoffMatchLiveFranchiseBattleButtonStrategyImpl(data);
            case STATUS_PROCESSING:
                return new ProcessingFranchiseBattleButtonStrategyImpl(data);
            case STATUS_QUALIFIED:
                return new QualifiedFranchiseBattleButtonStrategyImpl(data);
            case STATUS_NOT_QUALIFIED:
                return new NotQualifiedFranchiseBattleButtonStrategyImpl(data);
            case STATUS_FINISHED_PLAYOFFS:
                return new FinishedPlayoffsFranchiseBattleButtonStrategyImpl(data);
            default:
                // The fallback for every code outside 0 to 6.
                return new LockedFranchiseBattleButtonStrategyImpl(data);
        }
    }
}
