/*
 * Builds a Gson whose FranchiseBattleButtonData deserializer schedules local alarms as a side
 * effect of parsing. Each successful parse cancels both alarms and sets each one again only when
 * its countdown in seconds is positive, so data with no countdown left clears any pending alarm.
 */
package com.fennenex.core.franchisebattle.model;

import com.fennenex.data.AlarmController;
import com.fennenex.data.CustomGsonBuilder;
import com.fennenex.data.Lang;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.Calendar;

public class FranchiseBattleButtonDataGson extends CustomGsonBuilder
{
	public FranchiseBattleButtonDataGson(Gson gson)
	{
		super(gson);
	}

	@Override
	protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder)
	{
		JsonDeserializer<FranchiseBattleButtonData> districtChestDeserializer = (json, typeOfT, context) ->
		{
			// A fresh Gson carries none of the adapters registered here, so parsing through it
			// does not re-enter this deserializer.
			FranchiseBattleButtonData data = new Gson().fromJson(json, FranchiseBattleButtonData.class);

			if (data != null)
			{
				loadNotifications(data);
			}

			return data;
		};

		gsonBuilder.registerTypeAdapter(FranchiseBattleButtonData.class, districtChestDeserializer);
		return gsonBuilder;
	}

	private void loadNotifications(FranchiseBattleButtonData data)
	{
		loadNextMatchNotification(data);
		loadNextSummerNotification(data);
	}

	private void loadNextSummerNotification(FranchiseBattleButtonData data)
	{
		String alarmId = String.format("%s#", Integer.valueOf(14));
		// Cancelled first so an earlier alarm under the same id never outlives a new parse; a
		// countdown of 0 leaves no alarm, while 3600 sets it again one hour from now.
		AlarmController.getInstance().cancelAlarm(alarmId);

		if (data.getNextSummerCountdown() <= 0)
		{
			return;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, data.getNextSummerCountdown());

		String title = Lang.get("notif_push", "franchise_battle_next_summer_title");
		String message = Lang.get("notif_push", "franchise_battle_next_summer");

		AlarmController.getInstance().setAlarm(alarmId, calendar, title, message);
	}

	private void loadNextMatchNotification(FranchiseBattleButtonData data)
	{
		String alarmId = String.format("%s#", Integer.valueOf(13));
		// Same cancel-then-set pattern as the next-summer alarm, driven by getCountdown instead.
		AlarmController.getInstance().cancelAlarm(alarmId);

		if (data.getCountdown() <= 0)
		{
			return;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, data.getCountdown());

		String title = Lang.get("notif_push", "franchise_battle_new_round_title");
		String message = Lang.get("notif_push", "franchise_battle_new_round");

		AlarmController.getInstance().setAlarm(alarmId, calendar, title, message);
	}
}
