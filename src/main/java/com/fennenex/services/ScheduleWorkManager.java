/*
 * Schedules and cancels AlarmWorker runs through WorkManager from a lazily created singleton.
 * setApplication must be called first, or scheduling and cancelling throw IllegalStateException.
 * Each alarm becomes a one-time request delayed until the given Calendar time, named and tagged by
 * its type string.
 */
package com.fennenex.services;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fennenex.data.Config;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ScheduleWorkManager {

	private static ScheduleWorkManager INSTANCE;
	
	private Application application;
	/**
	 * Process-wide counter stamped into each request's data; the first alarm gets 1.
	 */
	private static AtomicInteger NOTIFICATION_ID = new AtomicInteger();
	
	private ScheduleWorkManager() {}
	
	public static ScheduleWorkManager getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new ScheduleWorkManager();
		}
		
		return INSTANCE;
	}

	public void setApplication(Application application) {
		this.application = application;
	}
	
	public void setAlarmForNotification(String type, Calendar calendar, String title, String msg, Boolean hasToShowNotification) {

		long timeInMillis = calculateDelay(calendar);

		Data data = getInputData(type, title, msg,hasToShowNotification);

		OneTimeWorkRequest fetchWorkRequest = new OneTimeWorkRequest.Builder(AlarmWorker.class)
				.setInitialDelay(timeInMillis, TimeUnit.MILLISECONDS)
				.setInputData(data)
				.addTag(type)
				.build();

		checkApplication();

		// Unique work named by type with REPLACE means rescheduling a type discards its pending
		// request, so at most one alarm per type stays queued.
		WorkManager.getInstance(application)
				.beginUniqueWork(type, ExistingWorkPolicy.REPLACE, fetchWorkRequest)
				.enqueue();
	}

	public void cancelAlarm(String tag) {	
		checkApplication();
		// Requests are tagged with their type, so passing the same type string cancels that alarm.
		WorkManager.getInstance(application).cancelAllWorkByTag(tag);
		
	}

	private void checkApplication() {
		if(application == null) {
			throw new IllegalStateException("ScheduleWorkManager is not initialized properly. Application must be not null.");
		}
	}
	
	private Data getInputData(String type, String title, String msg, Boolean hasToShowNotification) {
		Data.Builder builder = new Data.Builder();
		builder.putString("launcherPackage", Config.launcherpackage)
				.putString("type", type)
				.putString("title", title)
				.putString("msg", msg)
				.putBoolean("hasToShowNotification", hasToShowNotification)
				.putInt("notificationId", NOTIFICATION_ID.incrementAndGet());
		
		if (type.split("#").length > 1) {//Si hay info más detallada...(id_Jugador..)
			builder.putString("id_jugador", String.valueOf(type.split("#")[1]));
		}
		
		return builder.build();
	}
	
	/**
	 * Milliseconds from now until the target: a Calendar 30 minutes ahead gives 1,800,000, and a
	 * past time gives a negative value.
	 */
	private long calculateDelay(Calendar time) {
		return time.getTimeInMillis() - java.util.Calendar.getInstance().getTimeInMillis();
	}

}
