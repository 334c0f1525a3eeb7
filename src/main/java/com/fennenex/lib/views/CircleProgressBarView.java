/*
 * Draws a ring arc whose sweep follows progress. setProgress clamps the value and redraws.
 * setProgressWithAnimation drives the same property through ObjectAnimator, which finds
 * setProgress by the name "progress"; renaming that setter stops the animation. onDraw reuses one
 * Paint and one RectF on every frame.
 */
package com.fennenex.lib.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Progress ring: an arc from the top, clockwise, covering progress percent (0-100) of the
 * circle.
 */
public class CircleProgressBarView extends View {

	private static final long ANIMATION_DURATION = 1000;

	private float progress;
	private float strokeWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressBarView(Context context) {
		super(context);
		init();
	}

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The default stroke is 4dp, for example 8px at a display scale of 2.
		strokeWidth = 4 * getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		paint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * @param progress percent, 0-100; values outside are clamped (NaN counts as 0)
	 */
	public void setProgress(float progress) {
		this.progress = Float.isNaN(progress) ? 0 : Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Moves from the current progress to this one over one second.
	 */
	public void setProgressWithAnimation(float progress) {
		// The animation starts from the current progress. The end value is clamped the same way
		// setProgress clamps, and each frame then goes through setProgress.
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", this.progress,
				Float.isNaN(progress) ? 0 : Math.max(0, Math.min(100, progress)));
		animator.setDuration(ANIMATION_DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = strokeWidth / 2f;
		// The oval is inset by half the stroke inside the padding, so the stroke's outer edge
		// touches the padding and is not clipped.
		oval.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		// -90 degrees is the top. With progress 25, the sweep is 360 × 25 / 100 = 90 degrees, a
		// clockwise quarter.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
	}
}
