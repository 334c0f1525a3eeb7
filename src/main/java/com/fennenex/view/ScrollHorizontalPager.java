package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fennenex.interfaces.IBoxPreview;

/**
 * HorizontalPager that reports its scroll while it moves, so a screen can slide a marker along a
 * preview bar: moveLittleBox(scroll from the first screen, number of screens, screen width,
 * offset from the current screen).
 */
public class ScrollHorizontalPager extends HorizontalPager {

	private IBoxPreview boxPreview;

	public ScrollHorizontalPager(Context context) {
		super(context);
	}

	public ScrollHorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterface(IBoxPreview boxPreview) {
		this.boxPreview = boxPreview;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (boxPreview == null || getScreenWidth() == 0) return;
		int fromFirst = l - getScrollForScreen(0);
		boxPreview.moveLittleBox(fromFirst, getChildCount(), getScreenWidth(), l - getScrollForScreen(getCurrentScreen()));
	}
}
