/*
 * Submits a renewal bid for one player. execute stores the player and callback, then hands this
 * interactor to threadExecutor. The shared run in RenegotiateUseCase sends the form from
 * obtainPost to Contracts/bid. On a reply without errors, notifyOnSuccess posts
 * onBidRenewalSuccess to the main thread and passes none of the reply data.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.Jugador;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BidRenewalImpl extends RenegotiateUseCase
        implements BidRenewal
{

    /*INSTANCE VARIABLES**************************************************************************************************************************************************/
    private BidRenewal.Callback callback;
    private Jugador player;
    /**********************************************************************************************************************************************************************/

    @Override
    public void execute(Jugador player, BidRenewal.Callback callback)
    {
        // The inherited callback field and the typed field both get the same callback.
        // notifyOnSuccess uses the typed one, so both must be set before the interactor runs.
        super.callback = callback;
        this.callback = callback;
        this.player = player;

        threadExecutor.run(this);
    }

    @Override
    protected String getService()
    {
        return "Contracts/bid";
    }

    @Override
    protected void notifyOnSuccess(JSONObject data)
    {
        mainThread.post(callback::onBidRenewalSuccess);
    }

    @Override
    protected Map<String, String> obtainPost()
    {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.format("%s", player.getId()));
        params.put("tipo_pago", "1");
        // The bid amount is the player's next price. The presenter checks this same value against
        // the user's budget before calling execute.
        params.put("cantidad", "" + player.getPrecio_siguiente());

        return params;
    }
}
