/*
 * Reads or flips the per-user improve notification preference on a worker thread and reports the
 * result on the main thread. Each public entry stores the context, the callback and whether to
 * switch in fields, then runs this object through threadExecutor. run reads the flag, which is
 * true when absent. Switching stores the negation, posts UpdatePendingAlarm with type "1" on the
 * EventBus and then reports the new value, while loading only reports it.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

import de.greenrobot.event.EventBus;

public class ImproveNotificationSwitcherImpl extends InteractorImpl implements ImproveNotificationSwitcher
{
    private String notificationKey;
    private boolean hasToSwitch;
    private Context context;
    private ImproveNotificationSwitcher.Callback callback;

    public ImproveNotificationSwitcherImpl()
    {
        // Same key AlarmController.isTipoActive reads; an absent key reads as true.
        notificationKey = "push_mejora_" + Usuario.getInstance().getUserId();
    }

    @Override
    public void run()
    {
        boolean actualState = getNotificationState();

        if (hasToSwitch)
        {
            saveNotificationState(!actualState);
        }
        else
        {
            notifyImproveNotificationSwitched(actualState);
        }
    }

    private void saveNotificationState(boolean isToActivate)
    {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process see the new value immediately.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(notificationKey, isToActivate)
                .apply();
        // The type's queued alarms follow the new state.
        EventBus.getDefault().post(new UpdatePendingAlarm("1"));

        notifyImproveNotificationSwitched(isToActivate);
    }

    private void notifyImproveNotificationSwitched(boolean isEnabled)
    {
        mainThread.post(() -> callback.onImproveNotificationSwitched(isEnabled));
    }

    private boolean getNotificationState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(notificationKey, true);
    }

    @Override
    public void execute(Context context, ImproveNotificationSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadNotificationState(Context context, ImproveNotificationSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
