/*
 * Reads or flips the per-user market notification preference on a worker thread and reports the
 * value on the main thread. Both entry points fill the context, callback and switch fields, then
 * run this object via threadExecutor. run reads the flag, which is true when the key is absent. A
 * switch writes the negated value, posts UpdatePendingAlarm with type "6" on the EventBus and then
 * reports it, while a load reports the stored value unchanged.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

import de.greenrobot.event.EventBus;

public class MercadoNotificationSwitcherImpl extends InteractorImpl implements MercadoNotificationSwitcher
{
    private String notificationKey;
    private boolean hasToSwitch;
    private Context context;
    private MercadoNotificationSwitcher.Callback callback;

    public MercadoNotificationSwitcherImpl()
    {
        // Same key AlarmController.isTipoActive reads; an absent key reads as true.
        notificationKey = "push_mercado_" + Usuario.getInstance().getUserId();
    }

    @Override
    public void run()
    {
        boolean actualState = getNotificationState();

        if (hasToSwitch)
        {
            // Example: with no stored value the read gives true, so the first switch stores false.
            saveNotificationState(!actualState);
        }
        else
        {
            notifyMercadoNotificationSwitched(actualState);
        }
    }

    private void saveNotificationState(boolean isToActivate)
    {
        // apply updates the in-memory value immediately and writes it to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(notificationKey, isToActivate)
                .apply();
        // The type's queued alarms follow the new state.
        EventBus.getDefault().post(new UpdatePendingAlarm("6"));

        notifyMercadoNotificationSwitched(isToActivate);
    }

    private void notifyMercadoNotificationSwitched(boolean isEnabled)
    {
        mainThread.post(() -> callback.onMercadoNotificationSwitched(isEnabled));
    }

    private boolean getNotificationState()
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(notificationKey, true);
    }

    @Override
    public void execute(Context context, MercadoNotificationSwitcher.Callback callback)
    {
        hasToSwitch = true;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void loadNotificationState(Context context, MercadoNotificationSwitcher.Callback callback)
    {
        hasToSwitch = false;
        this.context = context;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
