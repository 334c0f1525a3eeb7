/*
 * Binds a section header row by showing the HeaderItem's title text.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.core.teamfile.model.HeaderItem;
import com.fennenex.nfl.R;

public class HeaderEquipmentLayoutViewHolder extends EquipmentLayoutViewHolder {

    private TextView tvTitle;

    HeaderEquipmentLayoutViewHolder(View itemView) {
        super(itemView);

        tvTitle = (TextView) itemView.findViewById(R.id.item_equipmentlayout_header_tv_title);
    }

    @Override
    public void fillDataInViews(EquipmentLayoutItem item) {
        // Safe only because the adapter creates this holder for HEADER items; it is also the
        // fallback for unknown view types, where this cast would fail.
        HeaderItem headerItem = (HeaderItem) item;

        tvTitle.setText(headerItem.getTitle());
    }
}
