package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.fennenex.interfaces.IBoxPreview;

/**
 * Horizontal scroll over a play-off bracket, one round column per screen width. anterior and
 * posterior move one section; while scrolling it reports the position for the preview marker
 * (moveLittleBox(scroll, sections, content width, scroll)) and the key of the round in view
 * ("torneos" language group), the final being the last section.
 */
public class TDSEliminatoria extends HorizontalScrollView {

	/**
	 * Round keys from the last section backwards.
	 */
	private static final String[] ROUND_KEYS = {"final", "semifinal", "cuartos_final", "octavos_final", "dieciseisavos_final"};

	private IBoxPreview boxPreview;
	private int lastSection = -1;
	/** Section an arrow is scrolling away from, not reported again until it is left. */
	private int fromSection = -1;

	public TDSEliminatoria(Context context) {
		super(context);
	}

	public TDSEliminatoria(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterface(IBoxPreview boxPreview) {
		this.boxPreview = boxPreview;
		lastSection = -1;
	}

	private int getContentWidth() {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		return child == null ? 0 : child.getWidth();
	}

	private int getSections() {
		if (getWidth() == 0) return 1;
		return Math.max(1, (int) Math.ceil(getContentWidth() / (float) getWidth()));
	}

	private int getCurrentSection() {
		if (getWidth() == 0) return 0;
		return Math.round(getScrollX() / (float) getWidth());
	}

	public void anterior() {
		int current = getCurrentSection();
		int section = Math.max(0, current - 1);
		fromSection = section != current ? current : -1;
		smoothScrollTo(section * getWidth(), 0);
		reportSection(section);
	}

	public void posterior() {
		int current = getCurrentSection();
		int section = Math.min(getSections() - 1, current + 1);
		fromSection = section != current ? current : -1;
		smoothScrollTo(section * getWidth(), 0);
		reportSection(section);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch stops the arrow's scroll, so the section in view is named again.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && fromSection != -1) {
			fromSection = -1;
			report();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		report();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		report();
	}

	private void report() {
		if (boxPreview == null || getContentWidth() == 0) return;
		boxPreview.moveLittleBox(getScrollX(), getSections(), getContentWidth(), getScrollX());
		int section = getCurrentSection();
		if (section != fromSection) {
			fromSection = -1;
			reportSection(section);
		}
	}

	/** Names the round of a section once, when it comes into view or an arrow heads for it. */
	private void reportSection(int section) {
		if (boxPreview == null) return;
		if (section != lastSection) {
			lastSection = section;
			// Sections run from the first round to the final.
			int fromEnd = getSections() - 1 - section;
			if (fromEnd >= 0 && fromEnd < ROUND_KEYS.length)
				boxPreview.titleSeccion(ROUND_KEYS[fromEnd]);
		}
	}
}
