/*
 * Shows images loaded by Universal Image Loader in gray. display draws a desaturated copy of each
 * loaded bitmap and puts that copy, not the original, into the target view.
 */
package com.fennenex.imagedownloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class GrayscaleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        Bitmap grayscaleBitmap = toGrayscale(bitmap);
        imageAware.setImageBitmap(grayscaleBitmap);
    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size. The Paint uses a ColorMatrix
     * with saturation 0, which removes color but leaves alpha alone.
     */
    private Bitmap toGrayscale(Bitmap image) {
        // Despite its name, w holds the height, so the result matches the source in both
        // dimensions.
        int w = image.getHeight();
        Bitmap result = Bitmap.createBitmap(image.getWidth(), w, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(image, 0, 0, paint);
        return result;
    }
}
