/*
 * Caches the image and three text views of an opt-in template layout, found once in the
 * constructor, so callers reach them through getters without repeated view lookups.
 */
package com.fennenex.core.Jobs;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.nfl.R;

public class OptinViewHolder
{
    ConstraintLayout clOptin;

    ImageView ivOptinImage;
    TextView tvOptinTitle;
    TextView tvOptinSubtitle;
    TextView tvOptinVideo;

    /**
     * Each view is found by id inside the given layout; a field is null if that layout has no view
     * with the id.
     */
    public OptinViewHolder(ConstraintLayout clTemplateOptin)
    {
        this.clOptin = clTemplateOptin;

        ivOptinImage = clTemplateOptin.findViewById(R.id.optin_iv);
        tvOptinTitle = clTemplateOptin.findViewById(R.id.optin_tv_title);
        tvOptinSubtitle = clTemplateOptin.findViewById(R.id.optin_tv_subtitle);
        tvOptinVideo = clTemplateOptin.findViewById(R.id.optin_tv_video);
    }

    public ConstraintLayout getClOptin()
    {
        return clOptin;
    }

    public ImageView getIvOptinImage()
    {
        return ivOptinImage;
    }

    public TextView getTvOptinTitle()
    {
        return tvOptinTitle;
    }

    public TextView getTvOptinSubtitle()
    {
        return tvOptinSubtitle;
    }

    public TextView getTvOptinVideo()
    {
        return tvOptinVideo;
    }
}
