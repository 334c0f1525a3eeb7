/*
 * Sends the given offer id to Offers/buy on a worker thread. The raw reply updates local data
 * before it is parsed. When the error manager finds no application error, the nested
 * Offers.megapremio.megapremio object is posted to the callback on the main thread. An IOException
 * from the request is reported at once through the two-argument error notifier. Any later
 * exception, such as one from parsing the reply, goes through the one-argument form.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPromoOfferImpl extends InteractorImpl implements GetPromoOffer {
    private Callback callback;
    private String id;

    @Override
    public void execute(String id, Callback callback) {
        super.callback = this.callback = callback;
        this.id = id;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try{
            /**
             * Peticion
             */
            final Map<String, String> params = new HashMap<>();
            params.put("id", id);

            final String data;
            try {
                // An IOException here ends the run before local data is touched.
                data = Connect.getInstance().execute("Offers/buy", params);
            } catch (IOException e) {
                notifyOnConnectionError(callback, e.getMessage());
                return;
            }

            /**
             * Actualizar data
             */
            updateData(data);

            /**
             * Obtener json
             */
            final JSONObject json = new JSONObject(data);

            /**
             * Comprobar errores de conexion al servidor
             */
            notifyStatusServerError(json);

            /**
             * Comprobar errores del servidor y notificar
             */
            if (!ErrorManager.getInstance().check(json)) {
                final JSONObject megaPremio = json
                    .optJSONObject("Offers")
                    .optJSONObject("megapremio")
                    .optJSONObject("megapremio");

                notifyOnGetPromoOfferSuccess(megaPremio);
            }
        }catch(Exception e){
            notifyOnConnectionError(e.getMessage());
        }
    }

    /**
     * Delivered through the callback's onSetPromoOfferSuccess method.
     */
    private void notifyOnGetPromoOfferSuccess(JSONObject offer) {
        mainThread.post(() -> callback.onSetPromoOfferSuccess(offer));
    }
}
