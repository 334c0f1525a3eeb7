/*
 * Reuses the base negotiation-closing interactor for top players, sending to TopPlayers/negotiate
 * and reading the result from the reply's TopPlayers object.
 */
package com.fennenex.core.topplayers.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.interactor.ClosePlayerTransactionNegotiationImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class CloseTopPlayerNegotiationImpl extends ClosePlayerTransactionNegotiationImpl {

    @Override
    protected String obtainEndpoint() {
        return "TopPlayers/negotiate";
    }

    @Override
    protected JSONObject obtainDataNode(JSONObject response) {
        return Data.getInstance(response).getJSONObject("TopPlayers").toJSONObject();
    }
}
