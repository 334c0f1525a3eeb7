/*
 * Draws and drives a vertical picker. The adapter supplies the item count, each text, and the
 * colour and size; onDraw lays the rows around the view's centre, shifted by scrollOffset, over an
 * optional background and under fading top and bottom shadows. onTouchEvent adds each drag step to
 * scrollOffset, clamped at the list ends. On release it turns the offset into a whole number of
 * items through setCurrentItem, the one place that notifies listeners. setViewAdapter also resets
 * the wheel to item 0 but notifies nobody.
 */
package com.fennenex.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fennenex.view.wheelpicker.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter's texts with the current item in
 * the middle row. Dragging turns it; on release it settles on the nearest item, and the changing
 * listeners hear the old and new item index.
 */
public class WheelView extends View {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadowPaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

	private AbstractWheelTextAdapter viewAdapter;
	private Drawable wheelBackground;
	private int visibleItems = 5;
	private boolean drawShadows = true;
	private int currentItem = 0;

	/**
	 * Y of the previous touch event, so each ACTION_MOVE adds only the distance moved since then.
	 */
	private float lastY;
	/**
	 * Drag offset in px, positive when the wheel is pulled down (towards earlier items).
	 */
	private float scrollOffset = 0;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setVisibleItems(int count) {
		// Kept at 1 or more because getItemHeight divides the height by it.
		visibleItems = Math.max(1, count);
		invalidate();
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	public void setWheelBackground(int resource) {
		Drawable drawable = ContextCompat.getDrawable(getContext(), resource);
		// Mutated, so changing its layers does not touch the other wheels using it.
		wheelBackground = drawable == null ? null : drawable.mutate();
		invalidate();
	}

	public Drawable getWheelBackground() {
		return wheelBackground;
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		scrollOffset = 0;
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// With no adapter or no items there is no valid index, so the call changes nothing.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) return;
		// Clamped into range: with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		scrollOffset = 0;
		// Listeners hear only real changes; setting the current index again notifies nobody.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	private float getItemHeight() {
		// Each visible row gets an equal share of the height, e.g. 250 px over 5 rows is 50 px;
		// before layout this is 0.
		return getHeight() / (float) visibleItems;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (wheelBackground != null) {
			wheelBackground.setBounds(0, 0, getWidth(), getHeight());
			wheelBackground.draw(canvas);
		}
		if (viewAdapter == null) return;

		float itemHeight = getItemHeight();
		textPaint.setColor(viewAdapter.getTextColor());
		textPaint.setTextSize(viewAdapter.getTextSize());
		// ascent is negative, so this is the distance from the baseline to the text's vertical
		// middle; subtracting it centres each text on centreY.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
		int half = visibleItems / 2;
		// The drag splits into whole rows and a remainder: with 50 px rows an offset of 70 gives
		// shift 1 and rest 20, so the item before currentItem sits in the middle row, 20 px lower.
		int shift = Math.round(scrollOffset / itemHeight);
		float rest = scrollOffset - shift * itemHeight;
		// One extra row at each side so rows slide in while dragging.
		for (int row = -half - 1; row <= half + 1; row++) {
			int index = currentItem - shift + row;
			// Rows past the first or last item stay empty, as do items whose text is null.
			if (index < 0 || index >= viewAdapter.getItemsCount()) continue;
			CharSequence text = viewAdapter.getItemText(index);
			if (text == null) continue;
			float centreY = getHeight() / 2f + row * itemHeight + rest;
			canvas.drawText(text.toString(), getWidth() / 2f, centreY - textOffset, textPaint);
		}

		if (drawShadows) {
			// Each shadow covers the rows above or below the middle row and fades to fully
			// transparent towards the middle.
			float shadowHeight = itemHeight * half;
			shadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight, 0xDD333333, 0x00333333, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), shadowHeight, shadowPaint);
			shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shadowHeight, 0xDD333333, 0x00333333, Shader.TileMode.CLAMP));
			canvas.drawRect(0, getHeight() - shadowHeight, getWidth(), getHeight(), shadowPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps a scrolling parent from taking over the gesture, so vertical drags turn
				// the wheel.
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE: {
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// The wheel stops at its first and last items.
				float itemHeight = getItemHeight();
				// max allows pulling down until item 0 reaches the middle, min allows pushing up
				// until the last item does: with 10 items, current 3 and 50 px rows the offset
				// stays between -300 and 150.
				float max = currentItem * itemHeight;
				float min = -(viewAdapter.getItemsCount() - 1 - currentItem) * itemHeight;
				scrollOffset = Math.max(min, Math.min(max, scrollOffset));
				invalidate();
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				float itemHeight = getItemHeight();
				// The nearest item wins: an offset of -80 with 50 px rows rounds to shift -2, so
				// currentItem + 2 becomes current. A zero row height, before layout, gives no
				// shift.
				int shift = itemHeight == 0 ? 0 : Math.round(scrollOffset / itemHeight);
				setCurrentItem(currentItem - shift);
				scrollOffset = 0;
				invalidate();
				return true;
			}
		}
		// Any other action goes to View's default handling.
		return super.onTouchEvent(event);
	}
}
