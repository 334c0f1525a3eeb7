package com.fennenex.core.franchisebattle.tickets.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Buys with coins the tickets missing up to the cap. The new ticket and coin counts come back in
 * the reply's "usuario" block, which updateData merges into the user.
 */
public class BuyTicketsImpl extends InteractorImpl implements BuyTickets {

    private BuyTickets.Callback callback;

    @Override
    public void execute(BuyTickets.Callback callback) {
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> parametros = new HashMap<>();
            parametros.put("op", "comprar_tickets");
            String response = Connect.getInstance().execute("league.php", parametros);
            updateData(response);
            JSONObject json = new JSONObject(response);

            notifyStatusServerError(json);
            if (ErrorManager.getInstance().check(json)) return;

            notifyBuyTicketsSuccess();
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyBuyTicketsSuccess() {
        mainThread.post(callback::onBuyTicketsSuccess);
    }
}
