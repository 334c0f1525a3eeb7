/*
 * Text view that shrinks its text size to fit, as AutofitTextView does, and darkens its background
 * through Pulsado while pressed.
 */
package com.fennenex.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * AutofitTextView used as a button: darkened while pressed.
 */
public class AutofitTextViewPulsado extends AutofitTextView {

	public AutofitTextViewPulsado(Context context) {
		super(context);
	}

	public AutofitTextViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutofitTextViewPulsado(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// If the view has no background, pressing it shows no change.
		Pulsado.apply(this, pressed);
	}
}
