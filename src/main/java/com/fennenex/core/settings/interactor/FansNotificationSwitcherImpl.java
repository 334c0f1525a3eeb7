/*
 * Reads or flips the current user's fans notification flag in the default shared preferences and
 * reports the state on the main thread. execute sets hasToSwitch and loadNotificationState clears
 * it; both store context and callback, then hand the instance to the executor. run reads the flag
 * there and either saves its negation or only reports it. Saving also posts UpdatePendingAlarm
 * with type "5" on the EventBus.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

import de.greenrobot.event.EventBus;

public class FansNotificationSwitcherImpl extends InteractorImpl implements FansNotificationSwitcher
{
    private String notificationKey;
    private boolean hasToSwitch;
    private Context context;
    private FansNotificationSwitcher.Callback callback;

    public FansNotificationSwitcherImpl()
    {
        // Fans toggle: the absence reminders (alarm type 5, "5#1..3") are the ones AlarmController
        // gates with this key.
        // Same key AlarmController.isTipoActive reads; an absent key reads as true.
        notificationKey = "push_ausencia_" + Usuario.getInstance().getUserId();
    }

    @Override
    public void run()
    {
        boolean actualState = getNotificationState();

        if (hasToSwitch)
        {
            // For example, a stored true reads as true, so false is saved, type 5 alarms are
            // updated and false is reported.
            saveNotificationState(!actualState);
        }
        else
        {
            notifyFansNotificationSwitched(actualState);
        }
    }

    private void saveNotificationState(boolean isToActivate)
    {
        // apply() updates the in-memory preferences before it returns and writes to disk later, so
        // the next run already reads the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(notificationKey, isToActivate)
                .apply();
        // The type's queued alarms follow the new state.
        EventBus.getDefault().post(new UpdatePendingAlarm("5"));

        notifyFansNotificationSwitched(isToActivate);
    }

    private void notifyFansNotificationSwitched(boolean isEnabled)
    {
        // callback is the one stored by the latest execute or loadNotificationState call.
        mainThread.post(() -> callback.onFansNotificationSwitched(isEnabled));
    }

    private boolean getNotificationState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(notificationKey, true);
    }

    @Override
    public void execute(Context context, FansNotificationSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadNotificationState(Context context, FansNotificationSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
