/*
 * Stores the chosen players for an offer by posting the given string as player_ids to
 * Offers/setSelectableOfferPlayer on a worker thread. The reply updates local data and is checked
 * for server status errors, then by the error manager. Only an error-free reply leads to the
 * parameterless success callback on the main thread. Request IOExceptions and any later exception
 * are both reported as connection errors.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetSelectedPlayerImpl extends InteractorImpl implements SetSelectedPlayer {
    private Callback callback;
    private String ids;

    @Override
    public void execute(String id, Callback callback) {
        super.callback = this.callback = callback;
        // The argument is kept unmodified and becomes the player_ids value.
        this.ids = id;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try{
            /**
             * Peticion
             */
            final Map<String, String> params = new HashMap<>();
            params.put("player_ids", ids);

            final String data;
            try {
                // An IOException here ends the run before local data is updated.
                data = Connect.getInstance().execute("Offers/setSelectableOfferPlayer", params);
            } catch (IOException e) {
                notifyOnConnectionError(e.getMessage());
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
                notifyOnSetSelectPlayerSuccess();
            }
        }catch(Exception e){
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnSetSelectPlayerSuccess() {
        mainThread.post(() -> callback.onSetSelectPlayerSuccess());
    }
}
