/*
 * Singleton that keeps local notification alarms as a JSON map keyed by their tipo string and
 * persists it in SharedPreferences under a per-user key. loadSharedPref must be called before
 * loadJson; until then saving is skipped and every type counts as enabled. setAlarm records an
 * entry and schedules it through ScheduleWorkManager only when its type is enabled, and
 * cancelAlarm removes, saves and cancels. setAllPendingAlarms re-applies one type's stored alarms
 * after a settings change. The three alarm methods are synchronized on the singleton; loadJson is
 * not.
 */
package com.fennenex.data;

import android.content.SharedPreferences;

import com.fennenex.lib.data.Data;
import com.fennenex.services.ScheduleWorkManager;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmController {

	// VARIABLES
	private JSONObject jNotifs;
	/**
	 * Null until loadSharedPref, which every read and write of stored data depends on.
	 */
	private SharedPreferences prefs = null;
	private static AlarmController instance;


	// SINGLETON
	public static AlarmController getInstance(){
		if(instance == null)
			instance = new AlarmController();
		return instance;
	}
	private AlarmController(){
		jNotifs = new JSONObject();
	}

	/**
	 * Maps the type id to its per-user on/off preference, defaulting to on; null prefs and ids
	 * without a case also count as on.
	 */
	private static boolean isTipoActive(SharedPreferences prefs, String id) {
		if(prefs==null)
			return true;

		boolean res = false;
		switch(id) {
			case "1":
				res = prefs.getBoolean("push_mejora_"+Usuario.getInstance().getUserId(), true);
				break;

			case "3":
				res = prefs.getBoolean("push_energia_"+Usuario.getInstance().getUserId(), true);
				break;

			case "4":
				res = prefs.getBoolean("push_ligas_"+Usuario.getInstance().getUserId(), true);
				break;

			case "5":
				res = prefs.getBoolean("push_ausencia_"+Usuario.getInstance().getUserId(), true);
				break;

			case "6":
				res = prefs.getBoolean("push_mercado_"+Usuario.getInstance().getUserId(), true);
				break;

			case "9":
				res = prefs.getBoolean("push_jobs_"+Usuario.getInstance().getUserId(), true);
				break;

			case "16":
				res = prefs.getBoolean("push_events_"+Usuario.getInstance().getUserId(), true);
				break;

			default:
				res = true;
				break;
		}
		return res;
	}

	// METODOS
	public synchronized void setAlarm(String tipo, Calendar cDate, String title, String mesage){
		// Only the part before the first '#' picks the type, e.g. "3#abc" is checked as "3".
		String identTipo = tipo.split("#")[0];
		boolean enabled = isTipoActive(prefs, identTipo);

		try {
			JSONObject jNewData = new JSONObject();
			jNewData.put("tipo", tipo);
			jNewData.put("title", title);
			jNewData.put("mensaje", mesage);
			jNewData.put("created", System.currentTimeMillis());
			jNewData.put("deadline", cDate.getTimeInMillis());
			jNewData.put("enabled", enabled);
			// An existing entry with the same tipo is replaced, so setting an alarm twice keeps
			// one record.
			jNotifs.put(tipo, jNewData);
		} catch (JSONException e) {
			Functions.myLog(e.toString());
		}
		// The entry is saved even when its type is disabled, with enabled false, so
		// setAllPendingAlarms can find it later.
		saveJson();

		if(enabled) {
			ScheduleWorkManager.getInstance().setAlarmForNotification(tipo, cDate, title, mesage, hasToShowNotification(tipo));
		}
	}
	public synchronized void cancelAlarm(String tipo){
		jNotifs.remove(tipo);
		saveJson();
		ScheduleWorkManager.getInstance().cancelAlarm(tipo);
	}



	/**
	 * For each stored alarm of this type, a future deadline is re-set if the type is on, or marked
	 * disabled and cancelled if off; entries with a past or zero deadline are collected and
	 * removed after the loop, not during the key iteration.
	 */
	public synchronized void setAllPendingAlarms(String idTipo){

		boolean enableTipo = isTipoActive(prefs, idTipo);

		List<String> keysToRemove = new ArrayList<String>();

		Iterator<String> it = jNotifs.keys();
		Functions.myLog("zzz", "count: "+jNotifs.length());
		while(it.hasNext()){
			Functions.myLog("zzz", "count: "+jNotifs.length());
			String next = it.next();
			if(next.split("#")[0].equals(idTipo)){
				Data jData = Data.getInstance(jNotifs).getJSONObject(next);

				JSONObject jDataObj = jData.toJSONObject();
				if(jDataObj !=null){
					long fTime = Data.getInstance(jDataObj).getLong("deadline").toLong();
					long current = System.currentTimeMillis();
					if(current <fTime && fTime!=0) {

						if(enableTipo){
							// Adds the time left to now, so the new calendar lands on the stored
							// deadline, e.g. a deadline 10 s away gives now plus 10 s.
							Calendar c = Calendar.getInstance();
							long fDiff = fTime-System.currentTimeMillis();
							c.setTimeInMillis(c.getTimeInMillis()+fDiff);
							// setAlarm re-checks the type, replaces this entry with a fresh
							// created time and saves the whole map.
							setAlarm(next, c, Data.getInstance(jDataObj).getString("title").toString(), Data.getInstance(jDataObj).getString("mensaje").toString());
						}else{
							try {
								// This flag is changed in memory only; it reaches storage on the
								// next save.
								jDataObj.put("enabled", false);
								ScheduleWorkManager.getInstance().cancelAlarm(next);
							} catch (JSONException e) {}
						}
					}else{
						keysToRemove.add(next);
					}
				}
			}
		}
		for(String next:keysToRemove){
			cancelAlarm(next);
		}
	}




	// INFO
	public void loadJson(){
		try {
			jNotifs = new JSONObject(prefs.getString("notificaciones_locales_" + Usuario.getInstance().getUserId(), ""));
		} catch (JSONException e) {
			jNotifs = new JSONObject();
		}
	}
	// The records are kept per user id, where loadJson reads them back.
	private void saveJson() {
		if(prefs != null)
			prefs.edit().putString("notificaciones_locales_" + Usuario.getInstance().getUserId(), jNotifs.toString()).apply();
	}
	public void loadSharedPref(SharedPreferences sharedPreferences){
		this.prefs = sharedPreferences;
	}
	private boolean hasToShowNotification(String id) {
		return isTipoActive(prefs, id);
	}
}
