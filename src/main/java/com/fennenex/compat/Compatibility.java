/*
 * Static helpers that read platform and device details: OS version, subscriber and device
 * identifiers, app version name and screen size. The identifier getters fall back to other values
 * instead of returning null. getUniqueUserID hashes three of these values, joined by "#", into one
 * value. debuggable controls whether caught exceptions print their stack traces.
 */
package com.fennenex.compat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.fennenex.data.Config;
import com.fennenex.tools.FileUtils;

import java.lang.reflect.Field;

public class Compatibility {
    private final static String TAG = "##Compat##";

	public static boolean debuggable = false;
	
	public static String versionName()
	{
		return Build.VERSION.RELEASE;
	}

	static Field mSDK_INT = null;
	static{
		try{
			mSDK_INT = Build.VERSION.class.getField("SDK_INT");
		}catch(NoSuchFieldException e){}
	}

	public static String getUserIMSI(Context context)
	{
		String result = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			result = telephonyManager.getSubscriberId();
		} catch(Exception e) {
            if (Compatibility.debuggable) e.printStackTrace();
		}
		// A missing value, or one shorter than 14 characters, is replaced by the Android ID.
		if (result == null || result.length() < 14) {
			result = getDeviceAndroID(context); 
		}
		if (result == null) result = "";
		return result;
	}
	
	public static String getDeviceIMEI(Context context)
	{
		String result = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			result = telephonyManager.getDeviceId();
		} catch(Exception e) {
            if (Compatibility.debuggable) e.printStackTrace();
		}
		if (result == null) result = "";
		return result;
	}

	public static String getDeviceAndroID(Context context)
	{
		// Concatenating with "" turns a null setting into the text "null", so this never returns
		// null.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
	}

	public static String getUniqueUserID(Context context)
	{
		return FileUtils.md5(getUserIMSI(context) + "#" + getDeviceAndroID(context) + "#" + getDeviceIMEI(context));
	}

	public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

	public static String getDeviceModel() {
        return Build.MODEL;
    }
	
	public static String getAppVersionName(Context context)
	{
		String versionName = "";
		try{
	        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        // Also stores the name in Config.version_name; on any failure "" is returned and
	        // Config is left as it was.
	        Config.version_name = pInfo.versionName;
	        versionName = pInfo.versionName;
		}catch(Exception e){
			
		}
        return versionName;
	}
	
	public static int[] getScreenSize(Activity activity)
	{
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		// widthPixels and heightPixels are already physical pixels, so they are not scaled again.
		int[] result = {dm.widthPixels, dm.heightPixels, dm.densityDpi};
		
		// Landscape values are swapped so index 0 is always the shorter side: a 1920x1080 display
		// gives {1080, 1920, densityDpi}.
		if(result[0] > result[1])
		{
			int aux = result[0];
			result[0] = result[1];
			result[1] = aux;
		}
		
		return result;
	}
	
	public static String getScreenSizeString(Activity activity)
	{
		int[] size = Compatibility.getScreenSize(activity);
		// Example: {1080, 1920, 480} becomes "1080x1920@480".
		return size[0]+"x"+size[1]+"@"+size[2];
	}
}
