package com.fennenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the game's fonts: DefaultBoldFont when the text style is bold, DefaultFont
 * otherwise. Launcher loads both from the assets at start.
 */
public class FontEditText extends AppCompatEditText {

	public static Typeface DefaultFont;
	public static Typeface DefaultBoldFont;

	public FontEditText(Context context) {
		super(context);
		applyFont();
	}

	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontEditText(Context context, AttributeSet attrs, int defStyle) {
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
