/*
 * Declares the asynchronous request for a macro event's gift bonuses, whose result reaches the
 * caller through Callback.onCalculateMacroGiftsSuccess.
 */
package com.fennenex.core.events.eventprizesexchanger.interactor;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface CalculateMacroGifts extends Interactor {

    interface Callback extends Interactor.Callback {
        void onCalculateMacroGiftsSuccess(List<GiftBonus> bonuses);
    }

    void execute(int macroEventId, Callback callback);
}
