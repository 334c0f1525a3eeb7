package com.fennenex.tools;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * View and screen helpers.
 */
public class UIUtils {

	/**
	 * Size of the activity's display in pixels (x = width, y = height) in the current
	 * orientation.
	 */
	public static Point GetScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
