package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

/**
 * Coloured bar under the selected tab of the activity's TabWidget: one tab wide, it slides to
 * the tab given to moveTo.
 */
public class TabBarIndicator extends View {

	private static final int MOVE_DURATION = 200;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TabWidget tabWidget;
	private int currentTab = 0;

	public TabBarIndicator(Context context) {
		this(context, null);
	}

	public TabBarIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * Finds the tabs once they are in the window and places the bar under the current one.
	 */
	public void init() {
		post(() -> {
			View tabs = getRootView().findViewById(android.R.id.tabs);
			tabWidget = tabs instanceof TabWidget ? (TabWidget) tabs : null;
			setTranslationX(getTabLeft(currentTab));
			invalidate();
		});
	}

	public void moveTo(int tab) {
		currentTab = tab;
		animate().translationX(getTabLeft(tab)).setDuration(MOVE_DURATION).start();
	}

	private int getTabWidth() {
		if (tabWidget == null || tabWidget.getTabCount() == 0) return getWidth();
		return tabWidget.getWidth() / tabWidget.getTabCount();
	}

	private float getTabLeft(int tab) {
		if (tabWidget == null || tab < 0 || tab >= tabWidget.getTabCount()) return tab * (float) getTabWidth();
		View tabView = tabWidget.getChildTabViewAt(tab);
		return tabWidget.getLeft() + tabView.getLeft() - getLeft();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getTabWidth(), getHeight(), paint);
	}
}
