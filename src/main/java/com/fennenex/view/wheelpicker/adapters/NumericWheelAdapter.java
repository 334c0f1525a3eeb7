package com.fennenex.view.wheelpicker.adapters;

import android.content.Context;

/**
 * Wheel items for the whole numbers from minValue to maxValue, both included; item i holds
 * minValue + i.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	protected final int minValue;
	protected final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount())
			return Integer.toString(minValue + index);
		return null;
	}

	public int getItemValue(int index) {
		if (index >= 0 && index < getItemsCount())
			return minValue + index;
		return 0;
	}

	/**
	 * A value outside the range maps to the first item.
	 */
	public int getItemIndex(int value) {
		int index = value - minValue;
		return index >= 0 && index < getItemsCount() ? index : 0;
	}
}
