package com.fennenex.lib.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service checks.
 */
public class ServiceHelper {

	/**
	 * True when a service whose class name is serviceClassName is running in this app.
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) return false;

		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) return false;

		for (ActivityManager.RunningServiceInfo service : services) {
			if (service.service != null && serviceClassName.equals(service.service.getClassName()))
				return true;
		}
		return false;
	}
}
