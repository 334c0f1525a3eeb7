/*
 * Holds references to the superstar popup's views, looked up once from the inflated root so the
 * fragment can set text, colour and click listeners without repeated lookups.
 */
package com.fennenex.core.events.popups.superstarInfo;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class SuperstarInfoFragmentViewHolder {

    AppCompatTextView tvTitle;
    AppCompatTextView tvDescription;
    ImageView ivSuperstarIcon;
    View vContinueButtonBackground;
    AppCompatTextView tvContinueButton;
    ImageView ivContinueButton;

    /**
     * rootView must be the inflated superstar_info layout, because every field is found by an id
     * from it.
     */
    SuperstarInfoFragmentViewHolder(View rootView) {
        tvTitle = (AppCompatTextView) rootView.findViewById(R.id.superstar_info_tv_title);
        tvDescription = (AppCompatTextView) rootView.findViewById(R.id.superstar_info_tv_description);
        ivSuperstarIcon = (ImageView) rootView.findViewById(R.id.superstar_info_iv_superstar_icon);
        // Kept as a plain View, since only its background colour is set.
        vContinueButtonBackground = rootView.findViewById(R.id.superstar_info_v_continue_background);
        tvContinueButton = (AppCompatTextView) rootView.findViewById(R.id.superstar_info_tv_continue);
        ivContinueButton = (ImageView) rootView.findViewById(R.id.superstar_info_iv_continue);
    }
}
