/*
 * Looks up, once per inflated layout, each child view the rules popup reads or writes, so the
 * fragment reaches them through fields instead of repeated findViewById calls.
 */
package com.fennenex.core.events.popups.eventrules;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class EventRulesFragmentViewHolder {

    ImageView ivClose;
    AppCompatTextView tvTitle;
    AppCompatTextView tvDescription;
    ImageView ivEmployee;
    View vContinueButtonBackground;
    AppCompatTextView tvContinueButton;
    View vContinueButton;

    /**
     * Each lookup gives null when its id is absent from the passed view, so the view must be the
     * inflated event_rules layout.
     */
    EventRulesFragmentViewHolder(View view){
        ivClose = view.findViewById(R.id.event_rules_iv_close);
        tvTitle = view.findViewById(R.id.event_rules_tv_title);
        tvDescription = view.findViewById(R.id.event_rules_tv_description);
        ivEmployee = view.findViewById(R.id.event_rules_iv_employee);
        vContinueButtonBackground = view.findViewById(R.id.event_rules_v_continue_background);
        tvContinueButton = view.findViewById(R.id.event_rules_tv_continue);
        vContinueButton = view.findViewById(R.id.event_rules_v_continue_button);
    }

}
