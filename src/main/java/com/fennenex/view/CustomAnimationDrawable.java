package com.fennenex.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * AnimationDrawable copied from another one, that calls onAnimationFinish once its frames have
 * all been shown (after the sum of their durations).
 */
public abstract class CustomAnimationDrawable extends AnimationDrawable {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public CustomAnimationDrawable(AnimationDrawable source) {
		for (int i = 0; i < source.getNumberOfFrames(); i++)
			addFrame(source.getFrame(i), source.getDuration(i));
		setOneShot(source.isOneShot());
	}

	@Override
	public void start() {
		super.start();
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(this::onAnimationFinish, sumOfFrameDurations());
	}

	private int sumOfFrameDurations() {
		int total = 0;
		for (int i = 0; i < getNumberOfFrames(); i++)
			total += getDuration(i);
		return total;
	}

	public abstract void onAnimationFinish();
}
