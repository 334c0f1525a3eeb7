package com.fennenex.executor;

import com.fennenex.connect.ServerResponse;

import org.json.JSONObject;

/**
 * A use case that runs off the main thread: execute(...) hands it to a ThreadExecutor, which
 * calls run(); results come back to the Callback through a MainThread.
 */
public interface Interactor extends Runnable {

    /**
     * Notifications every interactor can send besides its own success callbacks.
     */
    interface Callback {
        void onConnectionError(boolean showDialog, String message);

        void onStatusServerError(ServerResponse serverResponse);

        void onStatusServerError(JSONObject data);

        void updateLevelUp();
    }
}
