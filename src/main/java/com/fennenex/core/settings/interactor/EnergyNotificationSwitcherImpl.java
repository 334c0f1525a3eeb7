/*
 * Reads or flips the current user's energy notification flag in the default shared preferences and
 * reports the state on the main thread. execute sets hasToSwitch and loadNotificationState clears
 * it; both store context and callback, then hand the instance to the executor. run reads the flag
 * there and either saves its negation or only reports it. Saving also posts UpdatePendingAlarm
 * with type "3" on the EventBus, so queued energy alarms are updated.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

import de.greenrobot.event.EventBus;

public class EnergyNotificationSwitcherImpl extends InteractorImpl implements EnergyNotificationSwitcher
{
    private String notificationKey;
    private boolean hasToSwitch;
    private Context context;
    private EnergyNotificationSwitcher.Callback callback;

    /**
     * The user id is read once here, so the key belongs to the user who was logged in when this
     * instance was built.
     */
    public EnergyNotificationSwitcherImpl()
    {
        // Same key AlarmController.isTipoActive reads; an absent key reads as true.
        notificationKey = "push_energia_" + Usuario.getInstance().getUserId();
    }

    @Override
    public void run()
    {
        boolean actualState = getNotificationState();

        if (hasToSwitch)
        {
            // For example, a stored false reads as false, so true is saved and reported.
            saveNotificationState(!actualState);
        }
        else
        {
            notifyEnergyNotificationSwitched(actualState);
        }
    }

    private void saveNotificationState(boolean isToActivate)
    {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(notificationKey, isToActivate)
                .apply();
        // The type's queued alarms follow the new state.
        EventBus.getDefault().post(new UpdatePendingAlarm("3"));

        notifyEnergyNotificationSwitched(isToActivate);
    }

    private void notifyEnergyNotificationSwitched(boolean isEnabled)
    {
        mainThread.post(() -> callback.onEnergyNotificationSwitched(isEnabled));
    }

    private boolean getNotificationState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(notificationKey, true);
    }

    @Override
    public void execute(Context context, EnergyNotificationSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadNotificationState(Context context, EnergyNotificationSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
