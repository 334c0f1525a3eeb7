package com.fennenex.core.settings.interactor;

import android.content.Context;

import com.fennenex.executor.Interactor;

/**
 * execute toggles the energy notifications flag; loadNotificationState only reports it. Both
 * answer via Callback.
 */
public interface EnergyNotificationSwitcher extends Interactor
{
    void execute(Context context, Callback callback);

    void loadNotificationState(Context context, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onEnergyNotificationSwitched(boolean isEnabled);
    }
}
