package com.fennenex.listeners;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Darkens the touched view while the finger is down or moving, the same tint the custom Button
 * uses; UP, CANCEL and any other action clear it. The background is tinted and, for an
 * ImageView, its image too. Returns false, so the view's click listener still fires.
 */
public class DarkOnTouchListener implements View.OnTouchListener {

	private static final int DARK = 0xFF555555;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean pressed = event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE;

		Drawable background = v.getBackground();
		if (background != null) {
			if (pressed) background.setColorFilter(new PorterDuffColorFilter(DARK, PorterDuff.Mode.MULTIPLY));
			else background.clearColorFilter();
		}
		if (v instanceof ImageView) {
			if (pressed) ((ImageView) v).setColorFilter(DARK, PorterDuff.Mode.MULTIPLY);
			else ((ImageView) v).clearColorFilter();
		}
		v.invalidate();
		return false;
	}
}
