package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.imagedownloader.ImageQuality;

/**
 * Card of a player: the back of the team shirt drawn behind its front. load takes the player id
 * and the two shirt urls (from the shirt downloaders); drawPlayer builds them from the player's
 * real team. Low quality, used in list cells, draws the front shirt only.
 */
public class PlayerView extends FrameLayout {

	private final ImageView ivBackShirt;
	private final ImageView ivShirt;

	public PlayerView(Context context) {
		this(context, null);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ivBackShirt = new ImageView(context);
		ivBackShirt.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(ivBackShirt, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ivShirt = new ImageView(context);
		ivShirt.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(ivShirt, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void load(int playerId, String shirtUrl, String backShirtUrl) {
		load(playerId, shirtUrl, backShirtUrl, ImageQuality.High);
	}

	/** highQuality true draws both shirts, as ImageQuality.High does. */
	public void load(int playerId, String shirtUrl, String backShirtUrl, boolean highQuality) {
		load(playerId, shirtUrl, backShirtUrl, highQuality ? ImageQuality.High : ImageQuality.Low);
	}

	public void load(int playerId, String shirtUrl, String backShirtUrl, ImageQuality quality) {
		// A recycled cell first drops the previous player's shirts.
		ivShirt.setImageDrawable(null);
		ivBackShirt.setImageDrawable(null);
		if (isInEditMode()) return;

		ImageDownloader.getInstance().setImageCache(shirtUrl, ivShirt, new ImageOptions());
		if (quality == ImageQuality.High) {
			ivBackShirt.setVisibility(VISIBLE);
			ImageDownloader.getInstance().setImageCache(backShirtUrl, ivBackShirt, new ImageOptions());
		} else {
			ivBackShirt.setVisibility(GONE);
		}
	}

	/**
	 * Drops any tint on both shirt layers, e.g. the grey of a player that could not be picked.
	 */
	public void clearColorFilter() {
		ivShirt.clearColorFilter();
		ivBackShirt.clearColorFilter();
	}

	public void drawPlayer(Jugador jugador) {
		load(jugador.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
	}
}
