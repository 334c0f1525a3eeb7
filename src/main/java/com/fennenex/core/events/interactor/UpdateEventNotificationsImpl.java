/*
 * Reschedules two local alarms for one Event through AlarmController: one for when the tracked
 * player's usage reaches the cap, and one for the event's start. execute snapshots the max usage
 * from EventManagerSingleton and the event's last usage update, installs a no-op
 * BaseInteractorCallback, then hands this object to threadExecutor.run. run sets the fatigue alarm
 * first, then the start alarm. Any exception is printed and swallowed, and one thrown by the first
 * step skips the second.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.PlayerUsage;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.executor.Interactor;
import com.fennenex.executor.InteractorImpl;

import java.util.Calendar;
import java.util.List;

public class UpdateEventNotificationsImpl extends InteractorImpl implements UpdateEventNotifications {
    /**
     * Alarm kinds; each forms the middle part of an alarm code.
     */
    private static final int ALL_PLAYERS_RECOVERED = 1;
    private static final int EVENT_IS_READY = 2;

    private Event event;
    private int lastUsagesUpdate;
    private int maxUsages;

    @Override
    public void execute(Event event) {
        super.callback = obtainBaseCallback();
        this.event = event;
        maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        lastUsagesUpdate = event.getLastUsageUpdate();
        threadExecutor.run(this);
    }

    private Interactor.Callback obtainBaseCallback(){
        return new BaseInteractorCallback();
    }

    @Override
    public void run() {
        try {
            setFatigueNotification();
            setEventAvailableNotification();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setEventAvailableNotification() {
        // The code includes the event id, so each event has its own start alarm. It is cancelled
        // before the checks, so a started, finished or already passed event is left with no start
        // alarm.
        String code = String.format("%s#%s#%s", 16, EVENT_IS_READY, event.getId());
        AlarmController.getInstance().cancelAlarm(code);

        //Only events that have not started yet.
        if(event.getStatus() != 0)
            return;

        // The start date and the current time are both in epoch seconds, so secs is the wait until
        // the event starts.
        int secs = (int)(event.getStartDate() - System.currentTimeMillis() / 1000);

        if(secs <= 0)
            return;

        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, secs);

        String title = Lang.get("notif_push", "events_new_event_title");
        String text = Lang.get("notif_push", "events_new_event_desc", event.getName());

        AlarmController.getInstance().setAlarm(
                code,
                time,
                title,
                text
        );
    }

    private void setFatigueNotification(){
        int updateTradeIn;
        int trackedUsage = maxUsages;
        int trackedPlayerId = -1;
        List<PlayerUsage> playerUsages = event.getPlayerUsages();
        int currentTimestamp = (int)(System.currentTimeMillis() / 1000);
        int passedSecsAfterUsageUpdate = currentTimestamp - lastUsagesUpdate;

        if(playerUsages == null) return;

        //Check the player who will be recovered first.
        updateTradeIn = passedSecsAfterUsageUpdate * Config.configPlayerRecoveryAmount / Config.configPlayerRecoveryTime; //Compute usage trade in.
        for(int i=0; i<playerUsages.size(); ++i){
            PlayerUsage currentUsage = playerUsages.get(i);
            int currentId = currentUsage.getId();
            int currentTradeIn = currentUsage.getUsage() + updateTradeIn;

            // The projected usage is capped at maxUsages.
            if(currentTradeIn > maxUsages)
                currentTradeIn = maxUsages;

            // Keeps the entry whose projected usage is lowest and still below the cap, and ties
            // keep the earlier entry. If every entry projects to the cap, trackedPlayerId stays -1
            // and no alarm is set. trackedUsage stores the raw usage, not the projection.
            if(currentTradeIn < Math.min(trackedUsage + updateTradeIn, maxUsages)){
                trackedUsage = currentUsage.getUsage();
                trackedPlayerId = currentId;
            }
        }

        updateFatigueNotification(trackedPlayerId, trackedUsage);
    }

    private void updateFatigueNotification(int trackedPlayerId, int trackedUsages){
        // This code carries no event id, so the fatigue alarm is a single shared slot that every
        // run cancels before it may set it again.
        String code = String.format("%s#%s", 16, ALL_PLAYERS_RECOVERED);
        AlarmController.getInstance().cancelAlarm(code);

        if(trackedPlayerId <= 0)
            return; //Tracked not found

        // Seconds until the tracked usage reaches the cap, minus the time already passed: max 10,
        // usage 4 and an amount of 1 per 60 s give 360 s, and 300 s elapsed leaves an alarm 60 s
        // ahead.
        int difference = maxUsages - trackedUsages;
        int nextSecondsTimeout = difference * Config.configPlayerRecoveryTime / Config.configPlayerRecoveryAmount;
        nextSecondsTimeout -= (int)(System.currentTimeMillis() / 1000 - lastUsagesUpdate);

        if(nextSecondsTimeout <= 0)
            return;

        Calendar time = Calendar.getInstance();
        time.add(Calendar.SECOND, nextSecondsTimeout);
        String title = Lang.get("notif_push", "events_all_players_recovered_title");
        String text = Lang.get("notif_push", "events_all_players_recovered_desc");
        AlarmController.getInstance().setAlarm(code, time, title, text);
    }
}
