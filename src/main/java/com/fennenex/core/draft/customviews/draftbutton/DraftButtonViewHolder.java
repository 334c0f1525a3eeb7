/*
 * Holds the draft button's child views, looked up once after inflation so later updates need no
 * searching of the view tree.
 */
package com.fennenex.core.draft.customviews.draftbutton;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class DraftButtonViewHolder {

    View vDraftButton;
    ImageView ivShield, ivBackground;
    AppCompatTextView tvStatus, tvStatusTimer;

    DraftButtonViewHolder(View view) {
        // Each id has to exist in the inflated draft_button layout, otherwise the field is null
        // and later calls on it fail.
        vDraftButton =               view.findViewById(R.id.draft_button_v_draft_button);
        ivShield =          (ImageView)  view.findViewById(R.id.draft_button_iv_shield);
        ivBackground =      (ImageView)  view.findViewById(R.id.draft_button_iv_background_mask);
        tvStatus =          (AppCompatTextView) view.findViewById(R.id.draft_button_tv_status);
        tvStatusTimer =     (AppCompatTextView) view.findViewById(R.id.draft_button_tv_status_timer);
    }


}
