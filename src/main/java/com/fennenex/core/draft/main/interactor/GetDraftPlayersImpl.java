/*
 * Points the generic player-transaction fetch at the draft endpoint and returns the response's
 * Draft object re-serialised as a JSON string.
 */
package com.fennenex.core.draft.main.interactor;

import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class GetDraftPlayersImpl extends GetPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "Draft/getData";
    }

    @Override
    protected String obtainDataNode(JSONObject jsonObject) {
        return Data.getInstance(jsonObject).getJSONObject("Draft").toJSONObject().toString();
    }
}
