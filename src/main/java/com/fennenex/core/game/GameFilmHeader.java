/*
 * Builds a looping header animation by downloading numbered PNG frames one at a time, named imgurl
 * + index + ".png", and adding each to an AnimationDrawable. Each successful download requests the
 * next index, so frames are added in order. After index LAST_FRAME, the drawable becomes this
 * view's image and starts looping. Calling loadFrame(url, 0) collects 44 frames at 100 ms each, a
 * 4.4 second loop.
 */
package com.fennenex.core.game;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.managers.ImageDownloadManager;
import com.fennenex.tools.Functions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class GameFilmHeader extends ImageView
{
	private static final String LOG_TAG = "GameFilmHeader";
	final int LAST_FRAME = 43;
	final int FRAME_TIME = 100;

	public GameFilmHeader(Context context)
	{
		super(context);
	}
	public GameFilmHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public GameFilmHeader(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Shared by every recursive loadFrame call; frames accumulate here until the last one arrives.
	 */
	AnimationDrawable headerSignAnimation = new AnimationDrawable();
	public void loadFrame(final String imgurl, final int index)
	{
		Functions.myLog("TOMAS", "Descargando imagen " + imgurl + index + ".png");

		try {
            ImageDownloader.getInstance().getImageDownloaderManager().loadDrawable(getContext(), imgurl + index + ".png", new ImageDownloadManager.ImageDownloadListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    Functions.myLog("TOMAS", "Frame " + index + " descargado");
                    headerSignAnimation.addFrame(drawable, FRAME_TIME);

                    if(index<LAST_FRAME)
                    {
                        Functions.myLog("TOMAS", "Llamando a función para frame " + (index + 1));
                        loadFrame(imgurl, index + 1);
                    }
                    else
                    {
                        Functions.myLog("TOMAS", "--DESCARGA TERMINADA-- Último frame: " + index);
                        // setOneShot(false) makes the animation repeat instead of stopping on its
                        // last frame.
                        headerSignAnimation.setOneShot(false);
                        setImageDrawable(headerSignAnimation);
                        headerSignAnimation.start();
                    }
                }
            });
        } catch (OutOfMemoryError e) {
		    FirebaseCrashlytics.getInstance().log(String.format("E/TAG: %s, %s", LOG_TAG, e.getMessage()));
		    // Drops the partly filled animation after a memory error; the error is only logged,
		    // not rethrown.
		    headerSignAnimation = null;
        }
	}
}
