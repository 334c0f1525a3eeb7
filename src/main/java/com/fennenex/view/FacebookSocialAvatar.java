package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round avatar of a friend: the picture clipped to a circle, with an optional border and a drop
 * shadow under it.
 */
public class FacebookSocialAvatar extends AppCompatImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private int borderWidth = 0;
	private float shadowRadius = 0f;
	private float shadowDy = 0f;

	public FacebookSocialAvatar(Context context) {
		this(context, null);
	}

	public FacebookSocialAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		borderPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setColor(0);
		// Shadow layers need software drawing.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = Math.max(0, borderWidth);
		borderPaint.setStrokeWidth(this.borderWidth);
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/**
	 * Shadow of the given blur radius, moved down by dy pixels.
	 */
	public void setShadow(float radius, float dy, int color) {
		shadowRadius = radius;
		shadowDy = dy;
		shadowPaint.setColor(color);
		shadowPaint.setShadowLayer(radius, 0, dy, color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The shadow is moved below the circle, so the circle leaves room for it.
		float radius = Math.min(cx, cy) - shadowRadius - shadowDy;
		if (radius <= 0) {
			super.onDraw(canvas);
			return;
		}
		if (shadowPaint.getColor() != 0)
			canvas.drawCircle(cx, cy, radius, shadowPaint);

		canvas.save();
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();

		if (borderWidth > 0)
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
	}
}
