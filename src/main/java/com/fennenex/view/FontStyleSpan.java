package com.fennenex.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws its text in the given typeface, e.g. the game's bold font over part of a label.
 */
public class FontStyleSpan extends MetricAffectingSpan {

	private final Typeface typeface;

	public FontStyleSpan(Typeface typeface) {
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(TextPaint paint) {
		// A font not loaded yet leaves the paint as it is.
		if (typeface != null) paint.setTypeface(typeface);
	}
}
