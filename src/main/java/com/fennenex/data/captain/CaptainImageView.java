/*
 * Image view that shows the captain drawable for a level, or for a Jugador's level. Every
 * constructor takes the shared CaptainImageManager instance, which supplies the resource ids.
 */
package com.fennenex.data.captain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennenex.data.Jugador;

public class CaptainImageView extends AppCompatImageView {
    private CaptainImageManager captainImageManager;

    public CaptainImageView(Context context) {
        super(context);
        initialize();
    }

    public CaptainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CaptainImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        captainImageManager = CaptainImageManager.getInstance();
    }

    public void loadImage(int lvl) {
        int resId = captainImageManager.get(lvl);

        // A resource id of 0 means no drawable was found, so the view is removed from layout
        // rather than keeping a previous image.
        if(resId == 0) setVisibility(View.GONE);
        else {
            setVisibility(View.VISIBLE);
            setImageResource(resId);
        }
    }

    public void loadImage(Jugador jugador) {
        loadImage(jugador.getLevel());
    }
}
