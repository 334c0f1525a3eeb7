/*
 * Posts a request that adds contract days to one player and reports success on the main thread.
 * execute stores the days, player and callback, then passes the instance to threadExecutor, whose
 * run sends "id" and "dias" to Contracts/addDays, refreshes the user from the reply, and calls
 * onAddContractDaysSuccess only when ErrorManager finds no error in the reply; any exception goes
 * to the connection-error path instead.
 */
package com.fennenex.core.renewals.userrenewals.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Jugador;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddContractDaysImpl extends InteractorImpl implements AddContractDays {

    private Callback callback;
    private int days;
    private Jugador player;

    @Override
    public void execute(int days, Jugador player, Callback callback) {
        // The inherited callback field is set as well, so the base class holds the same listener
        // as this class.
        super.callback = this.callback = callback;
        this.days = days;
        this.player = player;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(player.getId()));
            params.put("dias", String.valueOf(days));

            final String data = Connect.getInstance().execute("Contracts/addDays", params);

            // The reply's "usuario" carries the roster with the new contract days and the
            // remaining renewal days.
            updateData(data);

            final JSONObject json = new JSONObject(data);
            notifyStatusServerError(json);

            if (!ErrorManager.getInstance().check(json)) {
                // The player and days passed back are the ones that were sent, not values read
                // from the reply.
                mainThread.post(() -> callback.onAddContractDaysSuccess(player, days));
            }
        } catch (final Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }
}
