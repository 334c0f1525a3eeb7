/*
 * Font text view that acts as a button, darkening its background through Pulsado while pressed.
 */
package com.fennenex.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FontTextView used as a button: darkened while pressed.
 */
public class TextViewPulsado extends FontTextView {

	public TextViewPulsado(Context context) {
		super(context);
	}

	public TextViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewPulsado(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Runs on every pressed change, after the state is stored. If the view has no background,
		// no tint is applied.
		Pulsado.apply(this, pressed);
	}
}
