package com.fennenex.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FontTextView that keeps its text on the width it has by narrowing the letters (text scale X)
 * when a line is wider than the view; text that fits is drawn at its normal width.
 */
public class AutoScaleTextView extends FontTextView {

	public AutoScaleTextView(Context context) {
		super(context);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		rescale(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			rescale(w);
	}

	private void rescale(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		CharSequence text = getText();
		if (available <= 0 || text == null || text.length() == 0)
			return;

		// Widest line at normal letter width.
		float widest = 0;
		String[] lines = text.toString().split("\n");
		float scale = getPaint().getTextScaleX();
		getPaint().setTextScaleX(1f);
		for (String line : lines)
			widest = Math.max(widest, getPaint().measureText(line));
		getPaint().setTextScaleX(scale);

		float newScale = widest > available ? available / widest : 1f;
		if (newScale != getTextScaleX())
			setTextScaleX(newScale);
	}
}
