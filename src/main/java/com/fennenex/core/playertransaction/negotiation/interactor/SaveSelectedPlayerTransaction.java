package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Saves the squad players offered in exchange for a market player; the new negotiation state
 * arrives through Callback.
 */
public interface SaveSelectedPlayerTransaction extends Interactor {

    void execute(PlayerTransaction playerTransaction, List<Jugador> selectedPlayers, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSaveSelectedPlayerTransactionSuccess(NegotiationData negotiationData);
    }
}
