/*
 * Caches the title, subtitle and close views of the VIP show layout in package-private fields the
 * fragment reads directly.
 */
package com.fennenex.core.vip.vipshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

class VipShowFragmentViewHolder {

    View itemView;

    TextView tvTitle;
    TextView tvSubtitle;

    ImageView ivClose;

    VipShowFragmentViewHolder(View itemView){
        this.itemView = itemView;

        tvTitle = (TextView) itemView.findViewById(R.id.vip_show_tv_title);
        tvSubtitle = (TextView) itemView.findViewById(R.id.vip_show_tv_subtitle);

        ivClose = (ImageView) itemView.findViewById(R.id.vip_show_iv_close);
    }
}
