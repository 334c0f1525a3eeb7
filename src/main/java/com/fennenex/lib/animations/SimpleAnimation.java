package com.fennenex.lib.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for a timeline of property animations.
 * <p>
 * newAnimation(view, property, from, to) adds a step on a view and makes that view current;
 * addAnimation(property, from, to) adds another step on the current view. Every other setter
 * applies to the last step added (setDuration, setStartDelay, setInterpolator, setRepeatCount,
 * setRepeatMode, setVisibilityInitial, addListener, playWithLast, playAfterLast); the *General
 * setters and addListenerGeneral apply to the whole timeline.
 * <p>
 * Placement of a step: by default it starts when the timeline starts; playWithLast starts it
 * when the previous step starts and playAfterLast when the previous step ends. Its own start
 * delay is added on top of that.
 * <p>
 * Besides the View properties, "scaleXY" scales both axes, "translationXY" (six-argument
 * newAnimation) moves on both axes, and "height"/"width" animate the layout size in pixels.
 */
public class SimpleAnimation {

	public static final Interpolator INTERPOLATOR_DECELERATE = new DecelerateInterpolator();
	public static final Interpolator INTERPOLATOR_ACCCELERATE = new AccelerateInterpolator();
	public static final Interpolator INTERPOLATOR_BOUNCE = new BounceInterpolator();

	/** Duration of a step when neither the step nor the timeline sets one (ms). */
	private static final long DURATION = 300;

	private static final int PLAY_AT_START = 0;
	private static final int PLAY_WITH_LAST = 1;
	private static final int PLAY_AFTER_LAST = 2;

	private static class Step {
		final View view;
		final String property;
		final float[] values;
		Long duration;
		long startDelay;
		TimeInterpolator interpolator;
		Integer visibilityInitial;
		int repeatCount;
		int repeatMode = ValueAnimator.RESTART;
		int placement = PLAY_AT_START;
		final List<Runnable> onStart = new ArrayList<>();
		final List<Runnable> onEnd = new ArrayList<>();

		Step(View view, String property, float... values) {
			this.view = view;
			this.property = property;
			this.values = values;
		}
	}

	private final List<Step> steps = new ArrayList<>();
	private View currentView;

	private Long durationDefault;
	private Long durationGeneral;
	private long startDelayGeneral;
	private TimeInterpolator interpolatorGeneral;
	private final List<Runnable> onStartGeneral = new ArrayList<>();
	private final List<Runnable> onEndGeneral = new ArrayList<>();

	private final List<Animator> running = new ArrayList<>();
	/** Bumped by every start and stop, so callbacks of an earlier run do nothing. */
	private int generation;

	public SimpleAnimation() { }

	//<editor-fold desc="Steps">

	public SimpleAnimation newAnimation(View view, String property, float from, float to) {
		currentView = view;
		steps.add(new Step(view, property, from, to));
		return this;
	}

	/**
	 * For "translationXY": moves from (fromX, fromY) to (toX, toY).
	 */
	public SimpleAnimation newAnimation(View view, String property, float fromX, float toX, float fromY, float toY) {
		currentView = view;
		steps.add(new Step(view, property, fromX, toX, fromY, toY));
		return this;
	}

	public SimpleAnimation addAnimation(String property, float from, float to) {
		steps.add(new Step(currentView, property, from, to));
		return this;
	}

	public SimpleAnimation playWithLast() {
		Step s = last();
		if (s != null) s.placement = PLAY_WITH_LAST;
		return this;
	}

	public SimpleAnimation playAfterLast() {
		Step s = last();
		if (s != null) s.placement = PLAY_AFTER_LAST;
		return this;
	}

	//</editor-fold>

	//<editor-fold desc="Last step">

	public SimpleAnimation setDuration(long duration) {
		Step s = last();
		if (s != null) s.duration = duration;
		return this;
	}

	public SimpleAnimation setStartDelay(long delay) {
		Step s = last();
		if (s != null) s.startDelay = delay;
		return this;
	}

	public SimpleAnimation setInterpolator(TimeInterpolator interpolator) {
		Step s = last();
		if (s != null) s.interpolator = interpolator;
		return this;
	}

	public SimpleAnimation setRepeatCount(int repeatCount) {
		Step s = last();
		if (s != null) s.repeatCount = repeatCount;
		return this;
	}

	public SimpleAnimation setRepeatMode(int repeatMode) {
		Step s = last();
		if (s != null) s.repeatMode = repeatMode;
		return this;
	}

	/**
	 * The step's view takes this visibility when the timeline starts and becomes VISIBLE when
	 * the step itself starts.
	 */
	public SimpleAnimation setVisibilityInitial(int visibility) {
		Step s = last();
		if (s != null) s.visibilityInitial = visibility;
		return this;
	}

	/**
	 * @param atStart true: runs when the last step starts; false: when it ends.
	 */
	public SimpleAnimation addListener(Runnable runnable, boolean atStart) {
		Step s = last();
		if (s != null && runnable != null) (atStart ? s.onStart : s.onEnd).add(runnable);
		return this;
	}

	//</editor-fold>

	//<editor-fold desc="Whole timeline">

	/** Duration of every step that does not set its own. */
	public SimpleAnimation setDurationDefault(long duration) {
		durationDefault = duration;
		return this;
	}

	/** Duration of every step, whatever the step sets. */
	public SimpleAnimation setDurationGeneral(long duration) {
		durationGeneral = duration;
		return this;
	}

	public SimpleAnimation setStartDelayGeneral(long delay) {
		startDelayGeneral = delay;
		return this;
	}

	/** Interpolator of every step that does not set its own. */
	public SimpleAnimation setInterpolatorGeneral(TimeInterpolator interpolator) {
		interpolatorGeneral = interpolator;
		return this;
	}

	/**
	 * @param atStart true: runs when the timeline starts (after its general delay); false: when
	 *                every step has ended.
	 */
	public SimpleAnimation addListenerGeneral(Runnable runnable, boolean atStart) {
		if (runnable != null) (atStart ? onStartGeneral : onEndGeneral).add(runnable);
		return this;
	}

	//</editor-fold>

	/**
	 * Starts the timeline from the beginning; a run already going is cancelled first, without
	 * its listeners.
	 */
	public SimpleAnimation start() {
		cancelRunning();
		final int gen = ++generation;

		long lastBegin = 0, lastEnd = 0, total = 0;
		final List<Animator> animators = new ArrayList<>();
		for (final Step s : steps) {
			long duration = durationGeneral != null ? durationGeneral
					: s.duration != null ? s.duration
					: durationDefault != null ? durationDefault : DURATION;

			long anchor;
			if (s.placement == PLAY_WITH_LAST) anchor = lastBegin;
			else if (s.placement == PLAY_AFTER_LAST) anchor = lastEnd;
			else anchor = 0;

			long begin = anchor + s.startDelay;
			long end = s.repeatCount < 0 ? Long.MAX_VALUE / 4 : begin + duration * (s.repeatCount + 1);
			lastBegin = begin;
			lastEnd = end;
			if (s.repeatCount >= 0) total = Math.max(total, end);

			if (s.view == null) continue;

			Animator a = build(s);
			a.setDuration(duration);
			a.setStartDelay(startDelayGeneral + begin);
			TimeInterpolator interpolator = s.interpolator != null ? s.interpolator : interpolatorGeneral;
			if (interpolator != null) a.setInterpolator(interpolator);
			if (a instanceof ValueAnimator) {
				((ValueAnimator) a).setRepeatCount(s.repeatCount);
				((ValueAnimator) a).setRepeatMode(s.repeatMode);
			}
			if (s.visibilityInitial != null) s.view.setVisibility(s.visibilityInitial);
			a.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					if (gen != generation) return;
					if (s.visibilityInitial != null) s.view.setVisibility(View.VISIBLE);
					runAll(s.onStart);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (gen != generation) return;
					runAll(s.onEnd);
				}
			});
			animators.add(a);
		}

		// Carries the timeline's own listeners over the time every finite step takes.
		ValueAnimator timeline = ValueAnimator.ofFloat(0f, 1f);
		timeline.setDuration(total);
		timeline.setStartDelay(startDelayGeneral);
		timeline.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (gen == generation) runAll(onStartGeneral);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (gen == generation) runAll(onEndGeneral);
			}
		});

		running.addAll(animators);
		running.add(timeline);
		for (Animator a : animators) a.start();
		timeline.start();
		return this;
	}

	/**
	 * Stops the timeline where it is; no listener runs afterwards.
	 */
	public void stop() {
		generation++;
		cancelRunning();
	}

	private void cancelRunning() {
		List<Animator> old = new ArrayList<>(running);
		running.clear();
		int gen = generation;
		// Callbacks fired by cancel belong to the old run.
		generation = gen + 1;
		for (Animator a : old) a.cancel();
	}

	private static void runAll(List<Runnable> runnables) {
		for (Runnable r : new ArrayList<>(runnables)) r.run();
	}

	private Step last() {
		return steps.isEmpty() ? null : steps.get(steps.size() - 1);
	}

	private static Animator build(final Step s) {
		switch (s.property) {
			case "scaleXY":
				return ObjectAnimator.ofPropertyValuesHolder(s.view,
						PropertyValuesHolder.ofFloat("scaleX", s.values[0], s.values[1]),
						PropertyValuesHolder.ofFloat("scaleY", s.values[0], s.values[1]));
			case "translationXY":
				return ObjectAnimator.ofPropertyValuesHolder(s.view,
						PropertyValuesHolder.ofFloat("translationX", s.values[0], s.values[1]),
						PropertyValuesHolder.ofFloat("translationY", s.values[2], s.values[3]));
			case "height":
			case "width":
				final boolean height = "height".equals(s.property);
				ValueAnimator size = ValueAnimator.ofFloat(s.values[0], s.values[1]);
				size.addUpdateListener(animation -> {
					ViewGroup.LayoutParams params = s.view.getLayoutParams();
					if (params == null) return;
					int px = Math.round((Float) animation.getAnimatedValue());
					if (height) params.height = px;
					else params.width = px;
					s.view.setLayoutParams(params);
				});
				return size;
			default:
				return ObjectAnimator.ofFloat(s.view, s.property, s.values[0], s.values[1]);
		}
	}
}
