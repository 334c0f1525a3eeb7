/*
 * Buys an extra slot on a worker thread. execute stores the item and callback, then hands the
 * instance to the executor. run posts the item's id, with type slotsextra, to Shop/buyItem and
 * updates local data from the raw reply before parsing it. When the error manager finds no
 * application error, the reply's Shop object replaces the shared Tienda.shopData, which
 * GetSlotsImpl reads afterwards. Any exception on that path is reported as a connection error.
 */
package com.fennenex.core.shop.slotssection.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.Tienda;
import com.fennenex.data.Equipamiento;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuySlotImpl extends InteractorImpl implements BuySlot {
    private Callback callback;
    private Equipamiento equipment;

    @Override
    public void execute(Equipamiento equipment, Callback callback) {
        // Both fields are set so that the base class reports errors to the same callback that
        // receives success.
        super.callback = this.callback = callback;
        this.equipment = equipment;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            /**
             * Peticion
             */
            final Map<String, String> params = new HashMap<>();
            // The numeric id is sent as its decimal string.
            params.put("id", equipment.getId()+"");
            params.put("type", "slotsextra");

            final String data = Connect.getInstance().execute("Shop/buyItem", params);

            /**
             * Actualizar data en memoria local
             */
            updateData(data);

            /**
             * Obtener json a partir de data
             */
            final JSONObject json = new JSONObject(data);

            /**
             * Comprobar errores a nivel de servidor
             */
            notifyStatusServerError(json);

            /**
             * Comprobar errores a nivel de aplicacion
             */
            if (!ErrorManager.getInstance().check(json)){
                // optJSONObject yields null when the reply has no Shop object, and that null is
                // what gets stored.
                Tienda.shopData = json.optJSONObject("Shop");
                notifyOnBuySlotSuccess();
            }
        } catch (final Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnBuySlotSuccess(){
        // The callback runs on the main thread, so the presenter can touch the view directly.
        mainThread.post(() -> callback.onBuySlotSuccess());
    }
}
