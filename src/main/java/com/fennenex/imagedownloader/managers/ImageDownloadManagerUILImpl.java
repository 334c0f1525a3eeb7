/*
 * Adapts the ImageDownloadManager interface to Universal Image Loader's shared ImageLoader
 * singleton. initialize must run before the other methods, because every one of them goes through
 * ImageLoader.getInstance() and relies on the configuration built there. loadImage and
 * loadDrawable turn the library's completion and failure events into ImageDownloadListener calls.
 * downloadImages walks a URL list with one request in flight at a time.
 */
package com.fennenex.imagedownloader.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.lib.utils.Md5FtbFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

public class ImageDownloadManagerUILImpl implements ImageDownloadManager
{
	@Override
	public void initialize(Context context)
	{
		File cacheDir = Config.setCacheDir(context);

		// Uses 20 loader threads at minimum priority, so decoding yields to the UI.
		// WeakMemoryCache lets cached bitmaps be collected under memory pressure. The same
		// Md5FtbFileNameGenerator type names files both inside the UnlimitedDiskCache and through
		// the diskCacheFileNameGenerator setting.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPoolSize(20)
			.threadPriority(Thread.MIN_PRIORITY)
			.memoryCache(new WeakMemoryCache())
			.diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FtbFileNameGenerator()))
			.diskCacheFileNameGenerator(new Md5FtbFileNameGenerator())
			.defaultDisplayImageOptions(obtainDefaultImageOptions())
			.build();

		// Sets the global configuration for the singleton; displayImage and loadImage calls made
		// before this point have no configuration to use.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void loadImage(final ImageView imageView, String url, final ImageDownloadListener callback, final ImageOptions options)
	{
	    // Options are built fresh on each call, so caching here follows only the ImageOptions
	    // flags and not the defaults given in initialize.
	    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();

	    // Add error and placeholder images
	    if(options.getResFail() != -1) {
	        // -1 means no resource was set. When a fail id is given, the same drawable covers both
	        // an empty URI and a failed load.
	        optionsBuilder.showImageForEmptyUri(options.getResFail())
                          .showImageOnFail(options.getResFail());
        }
	    if(options.getResPlaceholder() != -1) {
            optionsBuilder.showImageOnLoading(options.getResPlaceholder());
        }

        // Add cache images setting
        optionsBuilder.cacheOnDisk(options.isCacheOnDisk())
                      .cacheInMemory(options.isCacheOnMemory());

		// The library itself puts the bitmap into imageView, so onDownloadEnd carries no image. A
		// null callback is allowed and simply skipped.
		ImageLoader.getInstance().displayImage(url, imageView, optionsBuilder.build(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				super.onLoadingComplete(imageUri, view, loadedImage);

				if(callback != null)
					callback.onDownloadEnd();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				super.onLoadingFailed(imageUri, view, failReason);

				if(callback != null)
					callback.onFail();
			}
		});
	}

	@Override
	public void loadDrawable(final Context context, String url, final ImageDownloadListener callback)
	{
		// With no target view, the default display options from initialize apply. The bitmap is
		// wrapped in a BitmapDrawable with the context's Resources so it takes the screen density.
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				super.onLoadingFailed(imageUri, view, failReason);
				if(callback != null)
					callback.onFail();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(callback != null)
				{
					BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
					callback.onSuccess(drawable);
				}
			}
		});
	}

	@Override
	public void loadResource(ImageView imageView, int resource)
	{
		String uri = String.format("drawable://%s",resource);
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	@Override
	public void downloadImages(final Context context, final List<String> imageUrls, final Runnable callbackFailComplete)
	{
		// Consumes the caller's list, which must be mutable: the head is removed before each
		// request. Every completion or failure runs callbackFailComplete and then recurses on the
		// rest. For [a, b], a loads, then the callback runs, then b loads, then the callback runs,
		// and the empty list stops the chain.
		if(imageUrls == null || imageUrls.size() == 0) return;

		String actualUrl = imageUrls.get(0);
		imageUrls.remove(0);
		ImageLoader.getInstance().loadImage(actualUrl, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(callbackFailComplete != null) callbackFailComplete.run();
				downloadImages(context, imageUrls, callbackFailComplete);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if(callbackFailComplete != null) callbackFailComplete.run();
				downloadImages(context, imageUrls, callbackFailComplete);
			}
		});
	}

	private DisplayImageOptions obtainDefaultImageOptions()
	{
		return new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.build();
	}
}
