package com.fennenex.view.wheelpicker;

/**
 * Told when the current item of a wheel changes, with the old and the new value.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
