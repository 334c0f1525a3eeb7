/*
 * Fetches the players selectable for an offer from Offers/getSelectableOfferPlayers on a worker
 * thread, sending no parameters. The raw reply updates local data and is then read twice: once as
 * JSON for the error checks and once into a LoadSelectPlayerListResponse. The response is built
 * before those checks, so any exception from its construction goes to the connection-error path.
 * The response reaches the callback on the main thread only when the error manager finds no
 * application error.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.starterpack.model.LoadSelectPlayerListResponse;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;

import org.json.JSONObject;

public class GetSelectPlayerListImpl extends InteractorImpl implements GetSelectPlayerList {
    private Callback callback;

    @Override
    public void execute(String id, Callback callback) {
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try{
            final String data;
            try {
                // An IOException from the request is reported here and stops the run before local
                // data is updated.
                data = Connect.getInstance().execute("Offers/getSelectableOfferPlayers", null);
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

            final LoadSelectPlayerListResponse response = new LoadSelectPlayerListResponse(data);

            /**
             * Comprobar errores de conexion al servidor
             */
            notifyStatusServerError(json);

            /**
             * Comprobar errores del servidor y notificar
             */
            if (!ErrorManager.getInstance().check(json)) {
                notifyOnGetSelectPlayerListSuccess(response);
            }
        }catch(Exception e){
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetSelectPlayerListSuccess(LoadSelectPlayerListResponse response){
        mainThread.post(() -> callback.onSetSelectPlayerListSuccess(response));
    }
}
