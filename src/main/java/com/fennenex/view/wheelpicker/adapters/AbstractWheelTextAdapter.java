package com.fennenex.view.wheelpicker.adapters;

import android.content.Context;
import android.graphics.Color;

/**
 * Items of a WheelView given as text: how many there are, the text of each, and the colour and
 * size (px) the wheel draws them in.
 */
public abstract class AbstractWheelTextAdapter {

	protected final Context context;
	private int textColor = Color.BLACK;
	private int textSize;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		// 24sp until the caller sets a size.
		textSize = (int) (24 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public abstract int getItemsCount();

	/**
	 * Null for an index without text.
	 */
	public abstract CharSequence getItemText(int index);

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
