/*
 * Gives the error, connection and level-up methods of Interactor.Callback empty bodies, so it can
 * fill a callback slot where no reaction is wanted; UpdateEventNotificationsImpl installs one as
 * its base callback.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.connect.ServerResponse;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public class BaseInteractorCallback implements Interactor.Callback {
    @Override
    public void onStatusServerError(JSONObject data) {

    }

    @Override
    public void onStatusServerError(ServerResponse serverResponse) {

    }

    @Override
    public void onConnectionError(boolean onMainThread, String messageId) {

    }

    @Override
    public void updateLevelUp() {

    }
}
