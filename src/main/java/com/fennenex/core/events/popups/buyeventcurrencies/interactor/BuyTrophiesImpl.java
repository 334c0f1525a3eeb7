/*
 * Buys a trophy currency pack on a worker thread, following the same steps as the event currency
 * purchase. execute stores the callback and id and schedules run. run calls the daily tickets
 * endpoint and stops with a server error notification when the reply carries one. Otherwise it
 * parses the currency_3 entry, stores it in the event manager without any condition, posts an
 * OnEventCurrencyChanged event and calls back on the main thread.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.TrophyCurrency;
import com.fennenex.core.events.popups.buyeventcurrencies.model.BuyTropheyCurrencyEntityResponse;
import com.fennenex.core.events.popups.buyeventcurrencies.model.OnEventCurrencyChanged;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyTrophiesImpl extends InteractorImpl implements BuyTrophies {

    private BuyTrophies.Callback callback;
    private int tropheyCurrencyId;

    @Override
    public void execute(int tropheyCurrencyId, Callback callback) {
        // The typed field is needed because onBuyTrophiesSuccess is only declared on
        // BuyTrophies.Callback.
        super.callback = this.callback = callback;
        this.tropheyCurrencyId = tropheyCurrencyId;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();

            String jsonStr = Connect.getInstance().execute("Events/buyDailyTickets", params);
            updateData(jsonStr);

            JSONObject json = new JSONObject(jsonStr);
            if (ErrorManager.getInstance().check(json)) {
                notifyStatusServerError(json);
                return;
            } else {
                BuyTropheyCurrencyEntityResponse response = gson.fromJson(jsonStr, BuyTropheyCurrencyEntityResponse.class);
                TrophyCurrency trophyCurrency = response.getCurrency();
                updateCurrency(trophyCurrency);
                // Posted with the no-argument constructor, so subscribers get an empty
                // EventCurrency rather than the trophy values.
                EventBus.getDefault().post(new OnEventCurrencyChanged());
                notifyOnBuyTrophiesSuccess(trophyCurrency);
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse error or a reply without an Events entity, is
            // reported as a connection error with its message.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void updateCurrency(TrophyCurrency trophyCurrency) {
        EventManager eventManager = EventManagerSingleton.getInstance();
        eventManager.setTrophyCurrency(trophyCurrency);
    }

    private void notifyOnBuyTrophiesSuccess(TrophyCurrency trophyCurrency) {
        mainThread.post(() -> callback.onBuyTrophiesSuccess(trophyCurrency));
    }
}
