/*
 * Holds direct references to the label's child views, looked up once by id from the inflated
 * layout so the setters need no repeated searches.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterlabel;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.fennenex.nfl.R;

class BoosterLabelViewHolder
{
    View vBackground;
    AppCompatTextView tvDescription;

    ImageView ivMask;
    AppCompatTextView tvImageDescription;

    Group groupImage;
    Group groupImage2;

    /**
     * Expects rootView to already contain the boosterlabel layout; findViewById returns null for
     * any id not found in it.
     */
    BoosterLabelViewHolder(View rootView)
    {
        vBackground = rootView.findViewById(R.id.boosterlabel_v_background);
        tvDescription = rootView.findViewById(R.id.boosterlabel_tv_description);
        ivMask = rootView.findViewById(R.id.boosterlabel_iv_mask);
        tvImageDescription = rootView.findViewById(R.id.boosterlabel_tv_image_description);
        groupImage = rootView.findViewById(R.id.boosterlabel_group_image);
        groupImage2 = rootView.findViewById(R.id.boosterlabel_group_image2);
    }
}
