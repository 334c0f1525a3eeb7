/*
 * Schedules and cancels local alarms for jobs through the shared AlarmController, keying each
 * alarm as a numeric prefix, "#" and the job type.
 */
package com.fennenex.core.Jobs;

import com.fennenex.data.AlarmController;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;

import java.util.Calendar;

public class AlarmManagementJobs {
    private AlarmController gestor;

    public AlarmManagementJobs() {
        gestor = AlarmController.getInstance();
    }

    public void cancelAlarm(Job job, int orden) {
        gestor.cancelAlarm(orden + "#" + job.type);
    }


    public void setAlarma(Job job) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, job.duration);
        String title = Lang.get("notif_push", "trabajo_terminado_title");
        String text = Lang.get("notif_push", "trabajo_terminado");

        // The key is cancelled before it is set again; setAlarma always uses prefix 9, so
        // cancelAlarm reaches this alarm only when called with orden 9.
        gestor.cancelAlarm(9 + "#" + job.type);
        gestor.setAlarm(9 + "#" + job.type, cal, title, text);
    }

}
