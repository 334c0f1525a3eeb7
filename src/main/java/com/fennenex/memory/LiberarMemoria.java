package com.fennenex.memory;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Releases the drawables of views that are leaving the screen, so their bitmaps are not kept
 * alive through the drawable callbacks that point back at the views.
 */
public class LiberarMemoria {

	/**
	 * For a view that is being removed (a layer): once its running animation (such as the
	 * fade-out set just before) has ended, its drawables are released. The view tree stays whole,
	 * as a removed layer may be shown again (Login's ConfirmTeam).
	 */
	public static void start(final View view) {
		if (view == null) return;

		long delay = 0;
		Animation animation = view.getAnimation();
		if (animation != null)
			delay = animation.getStartOffset() + animation.getDuration();

		new Handler(Looper.getMainLooper()).postDelayed(() -> unbindDrawablesSingle(view), delay);
	}

	/**
	 * Releases the drawables of the view and of all its descendants at once, leaving the view
	 * tree as it is.
	 */
	public static void unbindDrawablesSingle(View view) {
		if (view == null) return;

		Drawable background = view.getBackground();
		if (background != null)
			background.setCallback(null);

		if (view instanceof ImageView) {
			Drawable image = ((ImageView) view).getDrawable();
			if (image != null)
				image.setCallback(null);
		}

		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				unbindDrawablesSingle(group.getChildAt(i));
		}
	}
}
