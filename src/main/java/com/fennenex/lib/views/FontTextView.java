package com.fennenex.lib.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the game's fonts: DefaultBoldFont when the text style is bold, DefaultFont
 * otherwise. Launcher loads both from the assets at start; a view made before that keeps the
 * system font.
 */
public class FontTextView extends AppCompatTextView {

	public static Typeface DefaultFont;
	public static Typeface DefaultBoldFont;

	public FontTextView(Context context) {
		super(context);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	private void applyFont() {
		if (isInEditMode()) return;
		Typeface current = getTypeface();
		boolean bold = current != null && current.isBold();
		Typeface font = bold ? DefaultBoldFont : DefaultFont;
		if (font != null)
			setTypeface(font);
	}
}
