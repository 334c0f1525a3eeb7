package com.fennenex.imagedownloader.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fennenex.imagedownloader.ImageOptions;

import java.util.List;

/**
 * Image loading library behind ImageDownloader.
 */
public interface ImageDownloadManager
{
	void initialize(Context context);

	void loadImage(ImageView imageView, String url, ImageDownloadListener callback, ImageOptions options);

	void loadDrawable(Context context, String url, ImageDownloadListener callback);

	void loadResource(ImageView imageView, int resource);

	/**
	 * Downloads the urls one after another into the cache, running callbackFailComplete after
	 * each one, whether it loaded or failed. The list is consumed.
	 */
	void downloadImages(Context context, List<String> imageUrls, Runnable callbackFailComplete);

	/**
	 * Outcome of one load; override only what is needed. loadImage reports onDownloadEnd or
	 * onFail, loadDrawable reports onSuccess with the image or onFail.
	 */
	abstract class ImageDownloadListener
	{
		public void onSuccess(Drawable drawable) { }

		public void onDownloadEnd() { }

		public void onFail() { }
	}
}
