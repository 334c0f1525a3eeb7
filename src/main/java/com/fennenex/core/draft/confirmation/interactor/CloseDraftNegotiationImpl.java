/*
 * Reuses the player-transaction close-negotiation flow for drafts, supplying only the request
 * endpoint and the response node that holds the draft data.
 */
package com.fennenex.core.draft.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.interactor.ClosePlayerTransactionNegotiationImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class CloseDraftNegotiationImpl extends ClosePlayerTransactionNegotiationImpl {

    @Override
    protected String obtainEndpoint() {
        return "Draft/negotiate";
    }

    @Override
    protected JSONObject obtainDataNode(JSONObject response) {
        return Data.getInstance(response).getJSONObject("Draft").toJSONObject();
    }

}
