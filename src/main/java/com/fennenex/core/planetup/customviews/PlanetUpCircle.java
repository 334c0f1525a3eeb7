/*
 * Draws one half-transparent filled circle in the colour of the user's current planet, placed by
 * two flags read from XML attributes. init runs from every constructor: it reads the flags,
 * defaulting to a left, not full-width circle when there are no attributes, and prepares the paint
 * once. onDraw then only computes the radius and centre from the current width.
 */
package com.fennenex.core.planetup.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.NullPlanet;
import com.fennenex.data.planets.Planet;
import com.fennenex.nfl.R;

public class PlanetUpCircle extends View {
    private Paint paint;
    private boolean isLeftCircle, isFullWidth;

    public PlanetUpCircle(Context context) {
        super(context);
        init(context, null);
    }

    public PlanetUpCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlanetUpCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attribute index 1 is read as isLeftCircle and index 0 as isFullWidth. recycle sits in the
     * finally block so the TypedArray is returned even if a read throws.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            isLeftCircle = true;
            isFullWidth = false;
        } else {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlanetUpCircle, 0, 0);
            try {
                isLeftCircle = typedArray.getBoolean(1, true);
                isFullWidth = typedArray.getBoolean(0, false);
            } finally {
                typedArray.recycle();
            }
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        int toolColor;
        // In the layout editor a NullPlanet colour is used, so the preview does not touch the user
        // singleton or planets manager.
        if(isInEditMode()) {
            toolColor = new NullPlanet().getColor();
        } else {
            int planetId = Usuario.getInstance().getPlanetId();
            Planet planet = Config.planetsManager.getPlanet(planetId);
            toolColor = planet.getColor();
        }

        // setColor also replaces the alpha channel, so the 127 alpha (about half opaque) must be
        // applied after it.
        paint.setColor(toolColor);
        paint.setAlpha(127);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius;
        float centerX = 0f, centerY = 0f;

        // Full width draws at (0,0) with radius equal to the width. Otherwise, for a width of 200,
        // the radius is 190; a left circle is centred at (-19, 47.5) and a right one at (261.25,
        // 318.25).
        if(isFullWidth) {
            radius = this.getWidth();
        } else {
            radius = (int) (this.getWidth()*0.95f);
            if(isLeftCircle) {
                centerX = -radius * 0.1f;
                centerY = radius * 0.25f;
            } else {
                centerX = radius*1.375f;
                centerY = radius*1.675f;
            }
        }

        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
