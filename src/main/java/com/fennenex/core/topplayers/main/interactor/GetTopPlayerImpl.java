/*
 * Points the player-transaction list interactor at the TopPlayers/getData endpoint and hands it
 * the reply's TopPlayers object as JSON text.
 */
package com.fennenex.core.topplayers.main.interactor;

import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class GetTopPlayerImpl extends GetPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "TopPlayers/getData";
    }

    @Override
    protected String obtainDataNode(JSONObject response) {
        return Data.getInstance(response).getJSONObject("TopPlayers").toJSONObject().toString();
    }
}
