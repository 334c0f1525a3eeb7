/*
 * Buys a player's renewal outright. execute stores the player and callback and passes itself to
 * threadExecutor. The shared run in RenegotiateUseCase then sends only the player id to
 * Contracts/buy. On a reply without errors, notifyOnSuccess rebuilds the player from
 * Contracts.jugador in the response and posts it to onBuyRenewalSuccess on the main thread.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.lib.data.Data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyRenewalImpl extends RenegotiateUseCase
        implements BuyRenewal
{

    /*INSTANCE VARIABLES*****************************************************************************************************/
    private BuyRenewal.Callback callback;
    private Jugador player;
    /**************************************************************************************************************************/

    @Override
    public void execute(Jugador player, BuyRenewal.Callback callback)
    {
        super.callback = callback;
        this.callback = callback;
        this.player = player;

        threadExecutor.run(this);
    }

    @Override
    protected String getService()
    {
        return "Contracts/buy";
    }

    @Override
    protected void notifyOnSuccess(JSONObject data)
    {
        // The player is rebuilt from the reply rather than reused from the request, so the caller
        // receives the server's version of the player.
        JSONObject jugadorData = Data
                .getInstance(data)
                .getJSONObject("Contracts")
                .getJSONObject("jugador")
                .toJSONObject();
        Jugador player = new Jugador(jugadorData);
        notifyOnBuyRenewalSuccess(player);
    }

    private void notifyOnBuyRenewalSuccess(Jugador player)
    {
        // The lambda captures the rebuilt player passed in here, not the player field of the same
        // name.
        mainThread.post(() -> callback.onBuyRenewalSuccess(player));
    }

    @Override
    protected Map<String, String> obtainPost()
    {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.format("%s", player.getId()));

        return params;
    }
}
