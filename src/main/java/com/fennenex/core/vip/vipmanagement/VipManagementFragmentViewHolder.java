/*
 * Looks up, once per inflated layout, the VIP management views the fragment writes to: the close
 * icon, four text views and the visibility spinner. The package-private fields are read directly
 * by the fragment.
 */
package com.fennenex.core.vip.vipmanagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennenex.nfl.R;

public class VipManagementFragmentViewHolder {

    View itemView;

    ImageView ivClose;

    TextView tvLevelTitle;
    TextView tvLevelSubtitle;
    TextView tvLucky;
    TextView tvWhoSees;

    Spinner spinner;

    /**
     * findViewById returns null for an id missing from this layout, which would leave that field
     * null.
     */
    VipManagementFragmentViewHolder(View itemView){
        this.itemView = itemView;
        ivClose = (ImageView) itemView.findViewById(R.id.vip_management_iv_close);

        tvLevelTitle = (TextView) itemView.findViewById(R.id.vip_management_tv_level_title);
        tvLevelSubtitle = (TextView) itemView.findViewById(R.id.vip_management_tv_level_subtitle);
        tvLucky = (TextView) itemView.findViewById(R.id.vip_management_tv_lucky);
        tvWhoSees = (TextView) itemView.findViewById(R.id.vip_management_tv_vip_who_sees);
        spinner = (Spinner) itemView.findViewById(R.id.vip_management_spinner);
    }
}
