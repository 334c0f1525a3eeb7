package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fennenex.ads.model.AdLocation;

/**
 * Slot for the banner of a screen. No banner network is served to this build, so every request
 * ends without fill and the slot collapses, leaving the screen's own layout in its place.
 */
public class FMBanner extends FrameLayout {

	public FMBanner(Context context) {
		this(context, null);
	}

	public FMBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdLocation location) {
		// No fill for any location: nothing is shown and the slot takes no space.
		removeAllViews();
		setVisibility(GONE);
	}
}
