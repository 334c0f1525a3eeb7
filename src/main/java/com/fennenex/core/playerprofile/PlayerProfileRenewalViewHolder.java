/*
 * Holds one lookup of each widget in the player profile's contract renewal section. It covers the
 * days-left icon and counts, the end-date label and value, and a button view. The fields are
 * package-private so classes in this package read them directly.
 */
package com.fennenex.core.playerprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

public class PlayerProfileRenewalViewHolder {

    ImageView ivDaysLeft;
    TextView tvDaysLeft;
    TextView tvMaxDaysLeft;
    TextView tvDaysLeftLabel;
    TextView tvEndDateLabel;
    TextView tvEndDate;
    View vButton;

    /**
     * findViewById returns null for ids missing from the given view, so any such field stays null.
     */
    public PlayerProfileRenewalViewHolder(View view) {
        ivDaysLeft = view.findViewById(R.id.playerprofile_contract_iv_days_left_icon);
        tvDaysLeft = view.findViewById(R.id.playerprofile_contract_tv_days_left);
        tvMaxDaysLeft = view.findViewById(R.id.playerprofile_contract_tv_max_days_left);
        tvDaysLeftLabel = view.findViewById(R.id.playerprofile_contract_tv_days_left_label);
        tvEndDateLabel = view.findViewById(R.id.playerprofile_contract_tv_end_date_label);
        tvEndDate = view.findViewById(R.id.playerprofile_contract_tv_end_date);
        vButton = view.findViewById(R.id.playerprofile_contract_v_button);
    }
}
