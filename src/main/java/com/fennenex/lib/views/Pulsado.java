package com.fennenex.lib.views;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The pressed look shared by the *Pulsado views: the background is darkened while pressed, with
 * the same tint the custom Button uses.
 */
class Pulsado {

	private static final int DARK = 0xFF555555;

	static void apply(View view, boolean pressed) {
		Drawable background = view.getBackground();
		if (background == null) return;
		if (pressed) background.setColorFilter(new PorterDuffColorFilter(DARK, PorterDuff.Mode.MULTIPLY));
		else background.clearColorFilter();
		view.invalidate();
	}
}
