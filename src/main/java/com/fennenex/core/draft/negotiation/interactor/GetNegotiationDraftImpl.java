/*
 * Points the shared negotiating-transaction fetch at the "Draft/getNegotiation" endpoint and takes
 * the payload from the reply's "Draft" object; the request and parsing stay in the base class.
 */
package com.fennenex.core.draft.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class GetNegotiationDraftImpl extends GetNegotiatingPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "Draft/getNegotiation";
    }

    @Override
    protected JSONObject obtainDataNode(JSONObject response) {
        return Data.getInstance(response).getJSONObject("Draft").toJSONObject();
    }
}
