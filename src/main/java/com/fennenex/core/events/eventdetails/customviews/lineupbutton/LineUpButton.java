/*
 * Builds a two-part button bar for an event screen: a lineup button, a rules button, and a label
 * plus value for lineup power. Every constructor runs the same setup. That setup inflates the
 * layout into this view, fills the labels from Lang, tints with the principal team colour and
 * wires both clicks to an optional Callback. The value text is pushed in from outside through
 * setPowerLineUpValueText.
 */
package com.fennenex.core.events.eventdetails.customviews.lineupbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class LineUpButton extends ConstraintLayout {
    private LineUpButtonViewHolder viewHolder;

    private CommonFragment hostFragment;
    private Callback callback;

    public interface Callback {
        void onLineUpButtonClick();

        void onRulesButtonClick();
    }

    public LineUpButton(Context context) {
        super(context);

        initializeView();
    }

    public LineUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeView();
    }

    public LineUpButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView();
    }

    //region UI methods
    private void initializeView() {
        // In the layout editor the host lookup is skipped; at run time the context must be a
        // MainActivity or the cast throws ClassCastException.
        if (!isInEditMode()) {
            MainActivity mainActivity = (MainActivity)getContext();

            hostFragment = (CommonFragment) mainActivity.getCurrentFragment();
        }

        // Inflation must run first, because the three later steps all read viewHolder, which stays
        // null until inflateViews sets it.
        inflateViews();
        loadTexts();
        loadResources();
        hookListeners();
    }

    private void hookListeners () {
        viewHolder.vLineUpButton.setOnClickListener(v -> {
            // Clicks that arrive before setCallback, or after it is given null, are dropped.
            if(callback==null) return;
            callback.onLineUpButtonClick();
        });

        viewHolder.vRulesButton.setOnClickListener(v -> {
            if(callback==null) return;
            callback.onRulesButtonClick();
        });
    }

    private void loadResources() {
        // One colour fills the lineup button and also colours the power label, so both follow the
        // same team colour.
        int colorPrincipalTeam = Functions.getColorPrincipalTeam();

        viewHolder.vLineUpButton.setBackgroundColor(colorPrincipalTeam);

        viewHolder.tvPowerLineUp.setTextColor(colorPrincipalTeam);
    }

    private void loadTexts() {
        viewHolder.tvSeeLineUp.setText(Lang.get("events", "see_lineup"));
        viewHolder.tvRules.setText(Lang.get("events", "event_rules"));
        viewHolder.tvPowerLineUp.setText(Lang.get("comun", "team_value"));
    }

    private void inflateViews () {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the layout's views as children of this button, and the returned
        // view is this button, so the holder searches it.
        View view = inflater.inflate(R.layout.lineup_button, this, true);
        viewHolder = new LineUpButtonViewHolder(view);
    }

    //endregion

    //region Setters
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPowerLineUpValueText(String powerLineUpValue) {
        viewHolder.tvPowerLineUpValue.setText(powerLineUpValue);
    }
    //endregion
}
