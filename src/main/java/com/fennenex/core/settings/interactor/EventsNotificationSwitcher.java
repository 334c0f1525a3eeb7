/*
 * Contract for an interactor that either reads or toggles the events notification flag and reports
 * the resulting state through Callback.onEventsNotificationSwitched.
 */
package com.fennenex.core.settings.interactor;

import android.content.Context;

import com.fennenex.executor.Interactor;

public interface EventsNotificationSwitcher extends Interactor
{
    void execute(Context context, EventsNotificationSwitcher.Callback callback);
    void loadNotificationState(Context context, EventsNotificationSwitcher.Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onEventsNotificationSwitched(boolean isEnabled);
    }
}
