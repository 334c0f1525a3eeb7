/*
 * Sends an event sign-up request to the server on a background thread and, on success, publishes
 * the updated event. execute stores the id, flags and callback, then queues this object; run
 * builds the request parameters, calls the server, and checks the reply for a server error. If
 * there is no error, it parses the reply, replaces the event in the shared event manager and posts
 * an update message on the event bus. The callback is then notified on the main thread. Network or
 * parsing exceptions become connection errors.
 */
package com.fennenex.core.events.eventinscription.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.events.eventinscription.model.InscriptionSignUpEntityResponse;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.eventbus.OnUpdateEvents;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignUpEventImpl extends InteractorImpl implements SignUpEvent {
    private Callback callback;
    private int eventId;
    private boolean hasToBuyLoansPack;
    private boolean isFromVideoReward;

    /*
    Interactor
     */

    @Override
    public void execute(int eventId, boolean hasToBuyLoansPack, boolean isFromVideoReward, Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.eventId = eventId;
        this.hasToBuyLoansPack = hasToBuyLoansPack;
        this.isFromVideoReward = isFromVideoReward;
        // The stored fields are read later by run, so this instance serves one request at a time.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            // Params
            Map<String, String> params = new HashMap<>();
            params.put("event_id", "" + eventId);
            // With no pack purchase, only event_id is sent. With a purchase, exactly one extra key
            // goes: video_watched=true when a video reward authorised it, otherwise
            // force_buy_pack=1.
            if (hasToBuyLoansPack) {
                if (isFromVideoReward) {
                    params.put("video_watched", Boolean.TRUE.toString());
                } else {
                    params.put("force_buy_pack", "1");
                }
            }
            // Connect
            String response = Connect.getInstance().execute("Events/signUpEvent", params);
            // UpdateData
            updateData(response);
            // OnServerError
            JSONObject jsonRespone = new JSONObject(response);
            // updateData has already processed the raw reply before this check, even when it
            // carries an error.
            if (ErrorManager.getInstance().check(jsonRespone)) {
                notifyStatusServerError(jsonRespone);
                return;
            }
            // OnOK
            InscriptionSignUpEntityResponse entityResponse = gson.fromJson(response, InscriptionSignUpEntityResponse.class);
            Event event = entityResponse.getEvent();
            // The shared manager is updated before the bus message, so subscribers that reload
            // from it see the new event.
            EventManagerSingleton.getInstance().updateEvent(event);
            EventBus.getDefault().post(new OnUpdateEvents());
            notifyOnSignUpEventSuccess(event);
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    /*
    Metodos privados
     */

    // Notificaciones

    private void notifyOnSignUpEventSuccess(final Event event) {
        mainThread.post(() -> callback.onSignUpEventSuccess(event));
    }
}
