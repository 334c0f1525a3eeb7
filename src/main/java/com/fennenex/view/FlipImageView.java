/*
 * Keeps two faces: the unflipped one, tracked through setImageDrawable only while not flipped, and
 * the flipped one set on its own. toggleFlip turns the flipped flag first, then either swaps the
 * face at once or starts a FlipAnimation, which rotates about the view centre and swaps the face
 * itself on the first frame past the half. Listeners hear start and end in both cases. The axis
 * flags are read on every frame, while the interpolator and the target face are fixed when a flip
 * starts.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that flips in 3D between its own drawable and a flipped one: toggleFlip turns it half
 * a revolution around the enabled axes and swaps the drawable at the half-way point. A click
 * flips it when it is clickable.
 */
public class FlipImageView extends AppCompatImageView implements View.OnClickListener {

	public interface OnFlipListener {
		void onClick(FlipImageView view);

		void onFlipStart(FlipImageView view);

		void onFlipEnd(FlipImageView view);
	}

	private static final int DURATION = 500;

	private Drawable drawable;
	private Drawable flippedDrawable;
	private boolean flipped = false;
	private boolean animated = true;
	private boolean rotationXEnabled = false;
	private boolean rotationYEnabled = true;
	private boolean rotationZEnabled = false;
	private Interpolator interpolator = new AccelerateDecelerateInterpolator();
	private OnFlipListener listener;

	public FlipImageView(Context context) {
		this(context, null);
	}

	public FlipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Takes the unflipped face from whatever drawable the inflated attributes already set.
		drawable = getDrawable();
		// Registering makes the view clickable, so every tap flips it unless a caller replaces
		// this listener.
		setOnClickListener(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// While flipped, the incoming drawable is shown but not kept as the unflipped face, so
		// flipping back restores the earlier one.
		if (!flipped) this.drawable = drawable;
	}

	public void setFlippedDrawable(Drawable flippedDrawable) {
		this.flippedDrawable = flippedDrawable;
		// Shown at once only when the flipped face is the one now visible.
		if (flipped) super.setImageDrawable(flippedDrawable);
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setRotationXEnabled(boolean enabled) {
		rotationXEnabled = enabled;
	}

	public void setRotationYEnabled(boolean enabled) {
		rotationYEnabled = enabled;
	}

	public void setRotationZEnabled(boolean enabled) {
		rotationZEnabled = enabled;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setOnFlipListener(OnFlipListener listener) {
		this.listener = listener;
	}

	public void toggleFlip() {
		// The flag turns before anything is drawn, so a toggle during a running flip starts a
		// fresh animation toward the face the flag now names.
		flipped = !flipped;
		if (!animated) {
			// Without animation the face changes straight away, and both listener calls follow
			// back to back.
			super.setImageDrawable(flipped ? flippedDrawable : drawable);
			if (listener != null) {
				listener.onFlipStart(this);
				listener.onFlipEnd(this);
			}
			return;
		}
		// The target face is fixed here; a later setFlippedDrawable does not change what this flip
		// ends on.
		FlipAnimation animation = new FlipAnimation(flipped ? flippedDrawable : drawable);
		animation.setDuration(DURATION);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
				if (listener != null) listener.onFlipStart(FlipImageView.this);
			}

			@Override
			public void onAnimationEnd(Animation a) {
				if (listener != null) listener.onFlipEnd(FlipImageView.this);
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});
		startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		toggleFlip();
		if (listener != null) listener.onClick(this);
	}

	private class FlipAnimation extends Animation {
		private final Camera camera = new Camera();
		private final Drawable target;
		private boolean swapped = false;
		private float centerX, centerY;

		FlipAnimation(Drawable target) {
			this.target = target;
			// Keeps the last frame's matrix; at interpolatedTime 1 the angle is 180 - 180 = 0, so
			// the view rests unrotated.
			setFillAfter(true);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			centerX = width / 2f;
			centerY = height / 2f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Half a turn in all; past the half the new face is shown, turned back by 180 so it
			// does not read mirrored.
			float degrees = 180f * interpolatedTime;
			if (interpolatedTime >= 0.5f) {
				degrees -= 180f;
				// Swaps only once, on the first frame at or past the half; calling super skips the
				// override, so the stored unflipped face is not overwritten.
				if (!swapped) {
					swapped = true;
					FlipImageView.super.setImageDrawable(target);
				}
			}
			Matrix matrix = t.getMatrix();
			camera.save();
			if (rotationXEnabled) camera.rotateX(degrees);
			if (rotationYEnabled) camera.rotateY(degrees);
			if (rotationZEnabled) camera.rotateZ(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Camera rotates about the origin, so the centre is moved there first and back after;
			// for a 100x60 view the turn is about (50, 30).
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
