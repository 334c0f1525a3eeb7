package com.fennenex.lib.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * FontTextView with a hidden action: it runs after TAPS taps in a row, each less than
 * MAX_GAP_MS after the one before.
 */
public class EasterEggTextView extends FontTextView {

	private static final int TAPS = 7;
	private static final long MAX_GAP_MS = 1000;

	private int taps;
	private long lastTap;

	public EasterEggTextView(Context context) {
		super(context);
	}

	public EasterEggTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EasterEggTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces the view's click listener.
	 */
	public void attachListener(final Runnable action) {
		setOnClickListener(v -> {
			long now = SystemClock.elapsedRealtime();
			taps = (now - lastTap < MAX_GAP_MS) ? taps + 1 : 1;
			lastTap = now;
			if (taps >= TAPS) {
				taps = 0;
				if (action != null) action.run();
			}
		});
	}
}
