/*
 * Points the shared save-selected call at the "Draft/saveSelected" endpoint and takes the payload
 * from the reply's "Draft" object; the request and parsing stay in the base class.
 */
package com.fennenex.core.draft.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class SaveSelectedDraftImpl extends SaveSelectedPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "Draft/saveSelected";
    }

    @Override
    protected JSONObject obtainDataNode(JSONObject response) {
        return Data.getInstance(response).getJSONObject("Draft").toJSONObject();
    }
}
