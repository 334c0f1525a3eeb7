/*
 * Finds the rewardeventbutton layout's title, image, background views and button, then tints the
 * top and middle backgrounds as soon as it is built. Both backgrounds get the same thin black
 * outline but different opaque fills.
 */
package com.fennenex.core.events.eventdetails.customviews.rewardeventbutton;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class RewardEventButtonViewHolder {

    /**
     * Opaque ARGB fills (alpha FF) for the top and middle shapes.
     */
    static final int TOP_BACKGROUND_COLOR = 0xFF4B535A;
    static final int MIDDLE_BACKGROUND_COLOR = 0xFF303032;

    AppCompatTextView tvTitle;

    View vTitleBackground;
    ImageView ivImage;
    View vMiddleBackground;
    View vTopBackground;
    View vButton;

    RewardEventButtonViewHolder(View v) {
        tvTitle = v.findViewById(R.id.rewardeventbutton_tv_title);

        vTitleBackground = v.findViewById(R.id.rewardeventbutton_v_bar_background);
        ivImage = v.findViewById(R.id.rewardeventbutton_iv_image);
        vMiddleBackground = v.findViewById(R.id.rewardeventbutton_v_description_background);
        vTopBackground = v.findViewById(R.id.rewardeventbutton_v_title_background);
        vButton = v.findViewById(R.id.rewardeventbutton_v_button);

        tintBackgrounds();
    }

    private void tintBackgrounds() {
        // getDimension gives pixels as a float; the casts below truncate, e.g. 2.75 becomes 2.
        // vTitleBackground only supplies the Resources.
        float strokeWidth = vTitleBackground.getResources().getDimension(com.fennenex.lib.R.dimen._1dp);

        // The background must be a GradientDrawable or the cast throws; mutate() gives this view
        // its own drawable state, so the new stroke and fill do not reach other views using the
        // same resource.
        GradientDrawable topBackground = (GradientDrawable) vTopBackground.getBackground().mutate();

        topBackground.setStroke((int) strokeWidth, Color.BLACK);
        topBackground.setColor(TOP_BACKGROUND_COLOR);

        vTopBackground.setBackground(topBackground);


        GradientDrawable middleBackground = (GradientDrawable)  vMiddleBackground.getBackground().mutate();

        middleBackground.setStroke((int) strokeWidth, Color.BLACK);
        middleBackground.setColor(MIDDLE_BACKGROUND_COLOR);

        vMiddleBackground.setBackground(middleBackground);
    }
}
