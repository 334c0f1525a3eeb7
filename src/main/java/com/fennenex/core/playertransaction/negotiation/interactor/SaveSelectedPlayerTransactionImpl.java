/*
 * Saves the offered players for one market player: execute copies its inputs into fields and
 * queues this object, the shared request reads them on the worker thread through obtainPost, and
 * the new negotiation state returns on the main thread through notifySuccess. The fields must be
 * set before threadExecutor.run, since the worker reads them.
 */
package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Jugador;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SaveSelectedPlayerTransactionImpl extends NegotiationRequestImpl implements SaveSelectedPlayerTransaction {

    private SaveSelectedPlayerTransaction.Callback callback;
    private PlayerTransaction playerTransaction;
    private List<Jugador> selectedPlayers;

    @Override
    public void execute(PlayerTransaction playerTransaction, List<Jugador> selectedPlayers, SaveSelectedPlayerTransaction.Callback callback) {
        super.callback = this.callback = callback;
        this.playerTransaction = playerTransaction;
        // Copied, so later changes of the caller's list do not reach the request.
        this.selectedPlayers = new ArrayList<>(selectedPlayers);
        threadExecutor.run(this);
    }

    /**
     * The offered players go as a JSON array of ids, e.g. [12,40].
     */
    @Override
    protected Map<String, String> obtainPost() {
        final JSONArray ids = new JSONArray();
        // An empty selection still sends an array, as the string [].
        for (Jugador player : selectedPlayers) {
            ids.put(player.getId());
        }

        final Map<String, String> params = new HashMap<>();
        // The player id goes under the same key as in the opening request, so both calls name the
        // negotiation alike.
        params.put("id", String.valueOf(playerTransaction.getId()));
        params.put("jugadores", ids.toString());
        return params;
    }

    @Override
    protected void notifySuccess(NegotiationData negotiationData) {
        callback.onSaveSelectedPlayerTransactionSuccess(negotiationData);
    }
}
