/*
 * Loads a top player's negotiation data through the base interactor from
 * TopPlayers/getNegotiation. Unlike the list interactor, it passes the reply's TopPlayers object
 * as a JSONObject, not as text.
 */
package com.fennenex.core.topplayers.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class GetNegotiationTopPlayersImpl extends GetNegotiatingPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "TopPlayers/getNegotiation";
    }

    @Override
    protected JSONObject obtainDataNode(JSONObject response) {
        return Data.getInstance(response).getJSONObject("TopPlayers").toJSONObject();
    }
}
