/*
 * Darkens the image by a translucent black filter, set or cleared each time the view's pressed
 * state changes.
 */
package com.fennenex.commons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that darkens while it is pressed.
 */
public class ImageViewPulsado extends AppCompatImageView {

	/**
	 * Alpha 96 of 255 is about 38% black; SRC_ATOP tints only the image's drawn pixels and leaves
	 * transparent areas clear.
	 */
	private static final int PRESSED_TINT = Color.argb(96, 0, 0, 0);

	public ImageViewPulsado(Context context) {
		super(context);
	}

	public ImageViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewPulsado(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed())
			setColorFilter(PRESSED_TINT, PorterDuff.Mode.SRC_ATOP);
		else
			clearColorFilter();
	}
}
