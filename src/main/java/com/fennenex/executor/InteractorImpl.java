/*
 * Base for background tasks that report results to a view through a Callback. Every notify method
 * wraps its callback call in a Runnable and posts it through MainThread, so the view hears back on
 * the main thread. updateData applies a server response to the Usuario singleton first. It then
 * reads that same singleton to decide whether to announce a level up or a planet level up.
 */
package com.fennenex.executor;

import com.fennenex.busevents.OnInteractorImplPlanetLevelUp;
import com.fennenex.busevents.navigation.UpdateTabbarColor;
import com.fennenex.busevents.usernotifications.OnPlanetUp;
import com.fennenex.connect.ServerResponse;
import com.fennenex.data.Usuario;
import com.fennenex.executor.Interactor.Callback;
import com.fennenex.data.player.PlayerGson;
import com.fennenex.lib.data.Data;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase base que se debe extender para crear un controlador.
 *
 *
 * Esta clase tiene un ThreadExecutor y un MainThread
 * para conseguir la comunicacion entre threads. Para ello, se ha hecho uso
 * del patron Executor.
 *
 *
 * Para comunicar los resultados con la view, se utiliza el patron Callback.
 */
public abstract class InteractorImpl implements Runnable {
    /**
     * notifyOnConnectionError(String), notifyStatusServerError(JSONObject) and updateLevelUp skip
     * the call when this is null.
     */
    protected Callback callback;
    protected Executor threadExecutor = ThreadExecutor.getInstance();
    protected MainThread mainThread = new MainThreadImpl();
    /**
     * Bitmask read by the notify and update methods, where 0 leaves every notice on. With flags 10
     * (8 | 2), both the dialog and the level up notice are off.
     */
    protected int flags = 0;
    protected Gson gson = new PlayerGson(new Gson()).getGson();

    /**
     * Uses the callback passed in rather than the field. It always asks for the dialog, whatever
     * flags holds.
     */
    protected void notifyOnConnectionError(final Callback callback, final String onConnectionErrorMsg) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectionError(true, onConnectionErrorMsg);
            }
        });
    }

    protected void notifyStatusServerError(final Callback callback, final ServerResponse response) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onStatusServerError(response);
            }
        });
    }

    /**
     * The JSON is parsed before anything changes, so malformed text throws JSONException and
     * leaves the user untouched. updateUser must run first because the level up steps read the
     * Usuario fields it refreshes.
     */
    protected void updateData(String responseStr) throws JSONException {
        // Update user, missions, level up and planet level up from the response
        updateUser(new JSONObject(responseStr));
        updateMissions();
        updateLevelUp();
        updatePlanetLevelUp();
    }

    /**
     * Posts three EventBus events from the calling thread when the refreshed user carries a planet
     * level up. Nothing is posted when it is null.
     */
    private void updatePlanetLevelUp() {
        if (Usuario.getInstance().getPlanetLevelUp() != null) {
            EventBus.getDefault().post(new OnInteractorImplPlanetLevelUp());

            EventBus.getDefault().post(new UpdateTabbarColor());
            EventBus.getDefault().post(new OnPlanetUp());
        }
    }

    /**
     * Takes the "usuario" object out of the response through Data. If it converts to an empty
     * JSONObject, the singleton keeps its old values.
     */
    private void updateUser(JSONObject responseStr) {
        Data d = Data.getInstance(responseStr);
        Data user = d.getJSONObject("usuario");

        JSONObject json = user.toJSONObject();
        if (json.length() == 0) return;

        Usuario.getInstance().updateUsuario(json);
    }

    /**
     * showDialog is fixed from flags at call time. The callback field is read only when the
     * Runnable runs, so a callback cleared in between gets no call.
     */
    protected void notifyOnConnectionError(final String onConnectionErrorMsg) {
        // flag 8 suppresses the connection error dialog
        final boolean showDialog = (flags & 8) != 8;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if(callback == null) return;
                callback.onConnectionError(showDialog, onConnectionErrorMsg);
            }
        });
    }

    protected void notifyStatusServerError(final ServerResponse response) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onStatusServerError(response);
            }
        });
    }

    /**
     * Variant for an already parsed error body; it is skipped if the callback is null by the time
     * it runs.
     */
    protected void notifyStatusServerError(final JSONObject jData) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if(callback == null) return;
                callback.onStatusServerError(jData);
            }
        });
    }

    private void updateMissions() {

    }

    /**
     * The notice is posted only when three things hold: bit 2 of flags is clear, the user's level
     * up data converts to a non-empty JSONObject, and a callback is set.
     */
    private void updateLevelUp() {
        // flag 2 suppresses the level up notification
        boolean showLevelUp = (flags & 2) != 2;
        JSONObject levelUpObj = Data.getInstance(Usuario.getInstance().getLevelUp()).toJSONObject();
        boolean hasLevelUpData = levelUpObj.length() > 0;

        if (showLevelUp && hasLevelUpData && callback != null) {
            // The null check above matters here, because a method reference on a null callback
            // throws NullPointerException at this line, before anything is posted.
            mainThread.post(callback::updateLevelUp);
        }
    }

}
