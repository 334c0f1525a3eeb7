/*
 * Text view that narrows its letters to fit its width, as AutoScaleTextView does, and darkens its
 * background while pressed, as the other Pulsado views do.
 */
package com.fennenex.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AutoScaleTextView used as a button: darkened while pressed.
 */
public class AutoScaleTextViewPulsado extends AutoScaleTextView {

	public AutoScaleTextViewPulsado(Context context) {
		super(context);
	}

	public AutoScaleTextViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScaleTextViewPulsado(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// The shared Pulsado tint follows every pressed change: darkened while true, cleared when
		// false.
		Pulsado.apply(this, pressed);
	}
}
