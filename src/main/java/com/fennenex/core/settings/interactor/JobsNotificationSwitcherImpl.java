/*
 * Reads or flips the per-user jobs notification preference on a worker thread and reports the
 * outcome on the main thread. execute and loadNotificationState save the context, the callback and
 * a switch flag in fields before handing this object to threadExecutor. run reads the flag, which
 * is true when absent. On a switch it stores the opposite value, posts UpdatePendingAlarm with
 * type "9" and reports the new value; otherwise it only reports the stored one.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

import de.greenrobot.event.EventBus;

public class JobsNotificationSwitcherImpl extends InteractorImpl implements JobsNotificationSwitcher
{
    private String notificationKey;
    private boolean hasToSwitch;
    private Context context;
    private JobsNotificationSwitcher.Callback callback;

    public JobsNotificationSwitcherImpl()
    {
        // Same key AlarmController.isTipoActive reads; an absent key reads as true.
        notificationKey = "push_jobs_" + Usuario.getInstance().getUserId();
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
            notifyJobsNotificationSwitched(actualState);
        }
    }

    private void saveNotificationState(boolean isToActivate)
    {
        // apply makes the new value visible to in-process reads at once and defers the disk write.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(notificationKey, isToActivate)
                .apply();
        // The type's queued alarms follow the new state.
        EventBus.getDefault().post(new UpdatePendingAlarm("9"));

        notifyJobsNotificationSwitched(isToActivate);
    }

    private void notifyJobsNotificationSwitched(boolean isEnabled)
    {
        mainThread.post(() -> callback.onJobsNotificationSwitched(isEnabled));
    }

    private boolean getNotificationState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(notificationKey, true);
    }

    @Override
    public void execute(Context context, JobsNotificationSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadNotificationState(Context context, JobsNotificationSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
