package com.fennenex.lib.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the proportions of its image. By default the width comes from the layout
 * and the height follows it; with setOnHeight(true) the height comes from the layout and the
 * width follows it (used on tablets, so background images fill the height).
 */
public class ResizableImageView extends ImageView {

	private boolean onHeight;

	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnHeight(boolean onHeight) {
		if (this.onHeight != onHeight) {
			this.onHeight = onHeight;
			requestLayout();
		}
	}

	/**
	 * @return shown size / the image's own size, along the side that comes from the layout; 1
	 * without an image.
	 */
	public float getScale() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return 1f;
		return onHeight
				? (float) getHeight() / d.getIntrinsicHeight()
				: (float) getWidth() / d.getIntrinsicWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		float ratio = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
		if (onHeight) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int width = (int) Math.ceil(height * ratio);
			setMeasuredDimension(width, height);
		} else {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) Math.ceil(width / ratio);
			setMeasuredDimension(width, height);
		}
	}
}
