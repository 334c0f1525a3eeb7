/*
 * Stores a per-user on/off flag for events notifications in the default shared preferences and
 * reports it back to a callback. execute and loadNotificationState each record the context, the
 * callback and a toggle-or-read mode in fields, then hand this object to threadExecutor, which
 * calls run(). run() reads the flag and then either flips it or only reports it. Results are
 * posted through mainThread, and a missing key counts as enabled, so the first toggle writes
 * false.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

import de.greenrobot.event.EventBus;

public class EventsNotificationSwitcherImpl extends InteractorImpl implements EventsNotificationSwitcher
{
    private String notificationKey;
    private boolean hasToSwitch;
    private Context context;
    private EventsNotificationSwitcher.Callback callback;

    public EventsNotificationSwitcherImpl()
    {
        // A user id of 42 gives the key push_events_42, so each user keeps a separate flag; the id
        // is read once, when the object is built.
        notificationKey = "push_events_" + Usuario.getInstance().getUserId();
    }

    @Override
    public void run()
    {
        boolean actualState = getNotificationState();

        // Example: with false stored, a toggle saves and reports true, while a read only reports
        // false.
        if (hasToSwitch)
        {
            saveNotificationState(!actualState);
        }
        else
        {
            notifyTicketsNotificationSwitched(actualState);
        }
    }

    private void saveNotificationState(boolean isToActivate)
    {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(notificationKey, isToActivate)
                .apply();
        // The type's queued alarms follow the new state.
        EventBus.getDefault().post(new UpdatePendingAlarm("16"));

        notifyTicketsNotificationSwitched(isToActivate);
    }

    private void notifyTicketsNotificationSwitched(boolean isEnabled)
    {
        mainThread.post(() -> callback.onEventsNotificationSwitched(isEnabled));
    }

    private boolean getNotificationState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(notificationKey, true);
    }

    @Override
    public void execute(Context context, EventsNotificationSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadNotificationState(Context context, EventsNotificationSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
