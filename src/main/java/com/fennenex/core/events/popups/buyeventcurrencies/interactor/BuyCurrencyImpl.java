/*
 * Buys a pack of one event currency on a worker thread and spreads the result. execute stores the
 * ids and callback, then hands itself to the thread executor, which calls run. run posts to the
 * server endpoint and checks the reply for a server error. Otherwise it parses the bought
 * currency, may store it in the event manager, posts an OnEventCurrencyChanged event and finally
 * calls back on the main thread.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.popups.buyeventcurrencies.model.BuyEventCurrencyEntityResponse;
import com.fennenex.core.events.popups.buyeventcurrencies.model.OnEventCurrencyChanged;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyCurrencyImpl extends InteractorImpl implements BuyCurrency {

    private BuyCurrency.Callback callback;

    private int macroEventId;
    private int currencyId;

    @Override
    public void execute(int macroEventId, int currencyId, Callback callback) {
        // The callback goes into the base class field as well as this typed one, because
        // onBuyCurrencySuccess is only declared on BuyCurrency.Callback.
        super.callback = this.callback = callback;
        this.macroEventId = macroEventId;
        this.currencyId = currencyId;
        // The ids must be set before this call, since run reads them from the fields on the
        // executor's thread.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            // Ids are sent as decimal strings, so currencyId 7 becomes "7".
            params.put("currency_id", "" + currencyId);
            params.put("macro_id", "" + macroEventId);

            String jsonStr = Connect.getInstance().execute("Events/buyMacroCurrency", params);
            // Runs on the raw reply before the error check, so it also sees replies that end in
            // notifyStatusServerError.
            updateData(jsonStr);

            JSONObject json = new JSONObject(jsonStr);
            if (ErrorManager.getInstance().check(json)) {
                notifyStatusServerError(json);
                return;
            } else {
                BuyEventCurrencyEntityResponse response = gson.fromJson(jsonStr, BuyEventCurrencyEntityResponse.class);
                EventCurrency eventCurrency = response.getCurrency();

                EventManager eventManager = EventManagerSingleton.getInstance();
                // The stored currency is left untouched while macro end gifts are pending, yet the
                // event and callback below still fire with the new value.
                if (!eventManager.hasToShowMacroEndGifts()) {
                    updateCurrency(currencyId, eventCurrency);
                }
                EventBus.getDefault().post(new OnEventCurrencyChanged(eventCurrency));
                notifyOnBuyCurrencySuccess(eventCurrency);
            }
        } catch (Exception e) {
            // Any failure lands here and is reported with the exception message, whether it comes
            // from the request, from JSON parsing or from a reply without an Events entity.
            notifyOnConnectionError(e.getMessage());
        }
    }

    /**
     * Replaces whichever of the two stored currency slots holds the bought id, checking slot 1
     * first; if neither matches, nothing is stored.
     */
    private void updateCurrency(int currencyId, EventCurrency eventCurrency) {
        EventManager eventManager = EventManagerSingleton.getInstance();
        EventCurrency currency_1 = eventManager.getEventCurrency1();
        EventCurrency currency_2 = eventManager.getEventCurrency2();
        if (currency_1.getId() == currencyId) {
            eventManager.setEventCurrency1(eventCurrency);
        } else if (currency_2.getId() == currencyId) {
            eventManager.setEventCurrency2(eventCurrency);
        }
    }

    private void notifyOnBuyCurrencySuccess(EventCurrency eventCurrency) {
        // Delivered through mainThread, so the callback does not run on the worker thread.
        mainThread.post(() -> callback.onBuyCurrencySuccess(eventCurrency));
    }
}
