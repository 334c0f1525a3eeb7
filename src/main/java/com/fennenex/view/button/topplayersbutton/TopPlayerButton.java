package com.fennenex.view.button.topplayersbutton;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.fennenex.view.MainButton;

/**
 * MainButton of the top players section: its subtitle is a centred notice (no "live now" label)
 * and its badge counts the negotiations available.
 */
public class TopPlayerButton extends MainButton {

	public TopPlayerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSubtitle(String text) {
		setSubtitleCentered(text);
	}

	public void setNumNotifications(int num) {
		setNumNotifs(num, findActivity(getContext()));
	}

	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) return (Activity) context;
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
