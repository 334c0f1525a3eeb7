package com.fennenex.lib.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports vertical swipes. A gesture counts as a swipe once the finger has
 * moved SWIPE_DP more up or down than sideways; onUpSwipe or onDownSwipe is then called while the
 * finger is still moving. The base versions mark the gesture as handled, so an override that
 * calls super gets one call per gesture.
 */
public class SimpleSwipeListener implements View.OnTouchListener {

	private static final float SWIPE_DP = 50f;

	private float startX;
	private float startY;
	private boolean swiped;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getRawX();
				startY = event.getRawY();
				swiped = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (swiped) return true;
				float dx = event.getRawX() - startX;
				float dy = event.getRawY() - startY;
				float threshold = SWIPE_DP * v.getResources().getDisplayMetrics().density;
				if (Math.abs(dy) > threshold && Math.abs(dy) > Math.abs(dx)) {
					if (dy > 0) onDownSwipe();
					else onUpSwipe();
				}
				return true;
			default:
				return true;
		}
	}

	public void onUpSwipe() {
		swiped = true;
	}

	public void onDownSwipe() {
		swiped = true;
	}
}
