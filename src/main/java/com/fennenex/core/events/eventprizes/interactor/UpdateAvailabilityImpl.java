/*
 * Marks each exchange player available or not by comparing its costs with the user's balances.
 * execute stores the entity and callback and hands this object to threadExecutor. run loops over
 * the players, sets each flag through isPlayerAvailable, and posts the same entity back on
 * mainThread. Coins and cash are read from the Usuario singleton; the two event currencies come
 * from the entity itself, so the entity must already hold current currency amounts.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

public class UpdateAvailabilityImpl extends InteractorImpl implements UpdateAvailability{

    private Callback callback;
    /**
     * The entity is changed in place; the callback receives this same instance, not a copy.
     */
    private ExchangePlayersEntity exchangePlayersEntity;

    @Override
    public void execute(ExchangePlayersEntity exchangePlayersEntity, Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.exchangePlayersEntity = exchangePlayersEntity;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // Every player is re-evaluated, so an earlier false flag becomes true again once the
        // balance covers the costs.
        for(PlayerEventExchange playerEventExchange : exchangePlayersEntity.getPlayers()){
            playerEventExchange.setAvailable(isPlayerAvailable(playerEventExchange));
        }
        notifyOnUpdateAvailabilitySuccess(exchangePlayersEntity);
    }

    /**
     * Returns false at the first cost the user cannot cover, and true for an empty list or for
     * costs of other types. Example: costs of COINS 100 and CURRENCY_1 5, with 150 coins and 3 of
     * currency 1: coins passes, then 3 >= 5 fails, so the result is false.
     */
    private boolean isPlayerAvailable(PlayerEventExchange playerEventExchange){
        for(GiftBonus giftBonus : playerEventExchange.getCosts()){
            // The cast is tied to the type check: COINS maps to CoinsGiftBonus, CASH to
            // CashGiftBonus, and the currency types read getCost rather than getAmount.
            if(GiftBonusType.COINS == giftBonus.getType() && false == hasUserEnoughCoins(((CoinsGiftBonus) giftBonus).getAmount())){
                return false;
            }else if(GiftBonusType.CASH == giftBonus.getType() && false == hasUserEnoughCash(((CashGiftBonus) giftBonus).getAmount())) {
                return false;
            }else if(GiftBonusType.CURRENCY_1 == giftBonus.getType() && false == hasUserEnoughCurrency1(((Currency1GiftBonus) giftBonus).getCost())) {
                return false;
            }else if(GiftBonusType.CURRENCY_2 == giftBonus.getType() && false == hasUserEnoughCurrency2(((Currency2GiftBonus) giftBonus).getCost())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Equal amounts count as enough, so a balance of 5 covers a cost of 5.
     */
    private boolean hasUserEnoughCurrency2(int amount) {
        return exchangePlayersEntity.getEventCurrency2().getAmount() >= amount;
    }

    private boolean hasUserEnoughCurrency1(int amount) {
        return exchangePlayersEntity.getEventCurrency1().getAmount() >= amount;
    }

    /**
     * Cash is compared against getPresupuesto and coins against getEscudos on the Usuario
     * singleton.
     */
    private boolean hasUserEnoughCash(int amount) {
        return Usuario.getInstance().getPresupuesto() >= amount;
    }

    private boolean hasUserEnoughCoins(int amount) {
        return Usuario.getInstance().getEscudos() >= amount;
    }

    private void notifyOnUpdateAvailabilitySuccess(final ExchangePlayersEntity exchangePlayersEntity){
        mainThread.post(() -> callback.onUpdateAvailabilitySuccess(exchangePlayersEntity));
    }
}
