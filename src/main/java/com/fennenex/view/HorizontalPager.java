/*
 * Lays the children in a row, each one screen width (the pager width divided by itemDivider), and
 * moves between them only by scrolling the pager itself. getScrollForScreen gives the scroll that
 * centres a screen, and snaps and drag limits are all computed from it. A gesture is stolen by
 * onInterceptTouchEvent once it passes the touch slop; onTouchEvent then drags, and on release
 * picks a target by fling speed or nearest screen and passes it to setCurrentScreen. That method
 * animates the Scroller, which computeScroll advances, or jumps; before the first layout it leaves
 * the jump to onLayout through pendingScreen.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Pager of full screens laid side by side: a swipe, or setCurrentScreen, scrolls to the next or
 * previous one and snaps to it. Each screen is the pager width divided by the item divider, so a
 * divider above 1 lets the neighbours peek in at both sides. An optional indicator row gets one
 * dot per screen, the current one opaque.
 */
public class HorizontalPager extends ViewGroup {

	/**
	 * Told when the pager settles on a screen, after a swipe or a programmatic switch.
	 */
	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	/**
	 * Pixels per second, matching computeCurrentVelocity(1000); slower releases snap to the
	 * nearest screen.
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final int SNAP_DURATION = 500;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private boolean dragging;
	private boolean touchable = true;

	private int currentScreen;
	/**
	 * -1 means no jump is waiting for the first layout.
	 */
	private int pendingScreen = -1;
	private float itemDivider = 1f;
	private LinearLayout separadorView;
	private OnScreenSwitchListener onScreenSwitchListener;

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setHorizontalFadingEdgeEnabled(true);
	}

	public void setItemDivider(float itemDivider) {
		// A divider of 0 or less would give screens without width.
		this.itemDivider = itemDivider > 0 ? itemDivider : 1f;
		requestLayout();
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		this.onScreenSwitchListener = listener;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Builds the indicator: one dot per screen present now, so call it after the screens are added.
	 */
	public void setSeparadorView(LinearLayout separadorView) {
		this.separadorView = separadorView;
		if (separadorView == null) return;
		separadorView.removeAllViews();
		// 8 dp per dot, e.g. 24 px at density 3, with half of that as margin on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < getChildCount(); i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(Color.WHITE);
			dot.setBackground(shape);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			separadorView.addView(dot, lp);
		}
		updateSeparador();
	}

	private void updateSeparador() {
		if (separadorView == null) return;
		// Dots and screens share indices, so dots built before screens were added leave the later
		// screens without one.
		for (int i = 0; i < separadorView.getChildCount(); i++)
			separadorView.getChildAt(i).setAlpha(i == currentScreen ? 1f : 0.4f);
	}

	protected int getScreenWidth() {
		// E.g. width 1000 and divider 1.25 give 800-pixel screens.
		return (int) (getMeasuredWidth() / itemDivider);
	}

	/**
	 * Scroll that centres the given screen in the pager.
	 */
	protected int getScrollForScreen(int screen) {
		// Width 1000 and screens of 800 put screen 2 at 1600 - 100 = 1500, showing 100 px of each
		// neighbour; screen 0 gives -100. With divider 1 this is just screen * width.
		return screen * getScreenWidth() - (getMeasuredWidth() - getScreenWidth()) / 2;
	}

	public void setCurrentScreen(int screen, boolean animate) {
		if (getChildCount() == 0) {
			currentScreen = 0;
			return;
		}
		// Indices out of range clamp to the first or last screen.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		currentScreen = screen;
		// At zero width getScrollForScreen gives 0 for every screen, so the jump has to wait.
		if (getMeasuredWidth() == 0) {
			// Not laid out yet: the scroll is applied by onLayout.
			pendingScreen = screen;
		} else {
			int target = getScrollForScreen(screen);
			// A snap in flight is dropped so the new one starts from the current scroll.
			if (!scroller.isFinished()) scroller.abortAnimation();
			if (animate) {
				scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SNAP_DURATION);
				invalidate();
			} else {
				scrollTo(target, 0);
			}
		}
		updateSeparador();
		// The listener hears every call, including one that lands on the screen that is already
		// current.
		if (onScreenSwitchListener != null)
			onScreenSwitchListener.onScreenSwitched(screen);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Each child gets exactly one screen width; height follows the parent: EXACTLY is passed
		// on, any other bound becomes AT_MOST.
		int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (width / itemDivider), MeasureSpec.EXACTLY);
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
				heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Without an exact height the pager takes its tallest child's height.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int screenWidth = getScreenWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children sit side by side from x 0; the centring offset lives in the scroll, not in
			// the layout.
			child.layout(i * screenWidth, 0, i * screenWidth + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		// A pending jump comes first; otherwise, when no snap is running, a re-layout such as a
		// new width re-centres the current screen.
		if (pendingScreen >= 0) {
			scrollTo(getScrollForScreen(pendingScreen), 0);
			pendingScreen = -1;
		} else if (scroller.isFinished()) {
			scrollTo(getScrollForScreen(currentScreen), 0);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's next point and asks for another frame until the
		// Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While touch is off, every gesture is taken from the children, then swallowed by
		// onTouchEvent.
		if (!touchable) return true;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = ev.getX();
				// A touch during a snap is taken at once so it can catch the moving pager.
				dragging = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				// Past the slop the gesture becomes a drag, and the children receive a cancel.
				if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
					dragging = true;
					lastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While touch is off the pager swallows the gesture, so its screens get no touches either.
		if (!touchable) return true;
		if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) scroller.abortAnimation();
				lastMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE: {
				// A finger moving right gives a negative delta, scrolling toward earlier screens.
				int deltaX = (int) (lastMotionX - ev.getX());
				lastMotionX = ev.getX();
				int min = getScrollForScreen(0);
				int max = getScrollForScreen(Math.max(0, getChildCount() - 1));
				// The scroll stays between the centred first and last screens, so a drag cannot go
				// past either end.
				int next = Math.max(min, Math.min(max, getScrollX() + deltaX));
				scrollTo(next, 0);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				int screenWidth = Math.max(1, getScreenWidth());
				// Adds back the centring offset before dividing: scroll 1180, width 1000 and
				// screens of 800 give (1180 + 100) / 800 = 1.6, rounded to screen 2.
				int nearest = Math.round((getScrollX() + (getMeasuredWidth() - screenWidth) / 2f) / screenWidth);
				int target;
				// A fling moves at most one screen from the current one; positive velocity (finger
				// moving right) goes back, e.g. 900 px/s picks currentScreen - 1.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0)
					target = currentScreen - 1;
				else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1)
					target = currentScreen + 1;
				else
					target = nearest;
				setCurrentScreen(target, true);
				// Recycled on each release, so the next gesture obtains a fresh tracker at its
				// first event.
				velocityTracker.recycle();
				velocityTracker = null;
				dragging = false;
				break;
			}
		}
		// Consumes every event so the rest of the gesture keeps coming here after the down.
		return true;
	}
}
