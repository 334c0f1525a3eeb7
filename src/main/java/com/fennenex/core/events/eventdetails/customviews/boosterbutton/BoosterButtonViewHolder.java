/*
 * Finds and keeps the child views of the boosterbutton layout, so BoosterButton can set text,
 * visibility and bar weight through fields without repeated lookups. The fields are
 * package-private for that direct access. Construction also gives the title and description
 * backgrounds a thin black border.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.fennenex.nfl.R;

class BoosterButtonViewHolder {
    //region WIDGETS
    AppCompatTextView tvTitle;
    View vTitleBackground;
    AppCompatTextView tvDescription;
    View vDescriptionBackground;
    View vBar;
    View vButton;
    /**
     * A ConstraintLayout Group toggles the visibility of all the views it references together, so
     * one call shows or hides the whole countdown block.
     */
    Group groupTimer;
    AppCompatTextView tvTimer;
    Group groupUnlock;
    AppCompatTextView tvUnlockCost;
    AppCompatTextView tvUnlockDesc;
    //endregion

    //region INITIALIZE METHODS
    BoosterButtonViewHolder(View rootView){
        initialize(rootView);
    }

    private void initialize(View rootView) {
        this.tvTitle = rootView.findViewById(R.id.boosterbutton_tv_title);
        this.vTitleBackground = rootView.findViewById(R.id.boosterbutton_v_title_background);
        this.tvDescription = rootView.findViewById(R.id.boosterbutton_tv_description);
        this.vDescriptionBackground = rootView.findViewById(R.id.boosterbutton_v_description_background);
        this.vBar = rootView.findViewById(R.id.boosterbutton_v_bar);
        this.vButton = rootView.findViewById(R.id.boosterbutton_v_button);
        this.groupTimer = rootView.findViewById(R.id.boosterbutton_group_timer);
        this.tvTimer = rootView.findViewById(R.id.boosterbutton_tv_timer);
        this.groupUnlock = rootView.findViewById(R.id.boosterbutton_group_unlock);
        this.tvUnlockCost = rootView.findViewById(R.id.boosterbutton_tv_unlock_cost);
        this.tvUnlockDesc = rootView.findViewById(R.id.boosterbutton_tv_unlock);
        // Runs after the lookups because it needs both background views to be found.
        tintBorders();
    }
    //endregion

    //region PRIVATE METHODS
    private void tintBorders() {
        // A one-dp stroke from the shared library resources, truncated to whole pixels: at 1.5
        // density, 1.5px becomes 1.
        float _1dp = vTitleBackground.getResources().getDimension(com.fennenex.lib.R.dimen._1dp);
        // mutate gives each background its own state, so the black stroke does not reach other
        // views using the same drawable; the cast requires a shape drawable.
        GradientDrawable backgroundTitleDrawable = (GradientDrawable) vTitleBackground.getBackground().mutate();
        backgroundTitleDrawable.setStroke((int)_1dp, Color.BLACK);
        GradientDrawable backgroundDescriptionDrawable = (GradientDrawable) vDescriptionBackground.getBackground().mutate();
        backgroundDescriptionDrawable.setStroke((int)_1dp, Color.BLACK);
    }
    //endregion
}
