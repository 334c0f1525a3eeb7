/*
 * Saves the selected top player through the base interactor: it posts to TopPlayers/saveSelected
 * and returns the reply's TopPlayers object as a JSONObject.
 */
package com.fennenex.core.topplayers.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class SaveSelectedTopPlayerImpl extends SaveSelectedPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "TopPlayers/saveSelected";
    }

    @Override
    protected JSONObject obtainDataNode(JSONObject response) {
        return Data.getInstance(response).getJSONObject("TopPlayers").toJSONObject();
    }
}
