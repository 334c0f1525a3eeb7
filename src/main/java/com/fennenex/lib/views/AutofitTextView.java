/*
 * Lowers the text size one pixel at a time, from the largest size down to a floor, until the text
 * fits the padded width. When the height is not wrap_content, the text must also fit the padded
 * height. refit runs when the text changes, when the view is resized and when a caller sets a
 * size. fits measures a single line directly, or builds a StaticLayout to count lines, line widths
 * and word breaks. maxTextSize keeps the caller's size in pixels, so shrinking for a long text
 * never lowers the ceiling for a later shorter one.
 */
package com.fennenex.lib.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.text.BreakIterator;

/**
 * FontTextView that lowers its text size until the text fits the view: its width, and its
 * height when the height is fixed. The size set in the layout (or by setTextSize) is the largest
 * used; the smallest is MIN_TEXT_SIZE_SP.
 */
public class AutofitTextView extends FontTextView {

	private static final float MIN_TEXT_SIZE_SP = 6f;

	private float maxTextSize;
	/**
	 * True only while refit applies its own size, so a call that reaches the override meanwhile
	 * leaves maxTextSize alone.
	 */
	private boolean fitting;

	public AutofitTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// A caller's size becomes the new ceiling, and the text is refitted from it.
		if (!fitting) {
			maxTextSize = getTextSize();
			requestLayout();
			refit(getWidth(), getHeight());
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refit(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh)
			refit(w, h);
	}

	private void refit(int width, int height) {
		int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// A height that follows the text does not limit it.
		if (getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT)
			availableHeight = 0;
		CharSequence text = getText();
		if (availableWidth <= 0 || text == null || text.length() == 0 || maxTextSize <= 0)
			return;

		// The floor is in pixels. For example, 6sp is 12px on a display with a scale of 2.
		float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		// getMaxLines gives a non-positive value when no line count is set, which here means no
		// line limit.
		int maxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
		boolean singleLine = maxLines == 1;

		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		// With a 40px ceiling and a 12px floor, the loop tries 40, 39, 38 and so on, stopping at
		// the first size that fits. If no size fits, it ends at 12 without testing it, and 12 is
		// used anyway.
		while (size > minTextSize) {
			paint.setTextSize(size);
			if (fits(text, paint, availableWidth, availableHeight, singleLine, maxLines)) break;
			// Math.max makes the last step land on the floor exactly. For example, 12.5 becomes
			// 12, not 11.5.
			size = Math.max(minTextSize, size - 1f);
		}

		// When the size is unchanged, no new size is set.
		if (size != getTextSize()) {
			fitting = true;
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			fitting = false;
		}
	}

	private boolean fits(CharSequence text, TextPaint paint, int width, int height, boolean singleLine, int maxLines) {
		// On one line only the width counts, and the height is not checked.
		if (singleLine)
			return paint.measureText(text, 0, text.length()) <= width;

		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
				.setIncludePad(getIncludeFontPadding())
				.build();
		if (layout.getLineCount() > maxLines) return false;
		// A word wider than the line is split by the layout, which counts as not fitting.
		for (int i = 0; i < layout.getLineCount(); i++)
			if (layout.getLineWidth(i) > width) return false;
		BreakIterator breaks = BreakIterator.getLineInstance();
		breaks.setText(text.toString());
		for (int i = 1; i < layout.getLineCount(); i++)
			if (!breaks.isBoundary(layout.getLineStart(i))) return false;
		// A height of zero or less means no height limit, as with wrap_content.
		return height <= 0 || layout.getHeight() <= height;
	}
}
