/*
 * Base holder for every equipment list row; the adapter calls fillDataInViews on it without
 * knowing the row's concrete type.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.teamfile.model.EquipmentLayoutItem;

public abstract class EquipmentLayoutViewHolder extends RecyclerView.ViewHolder {

    EquipmentLayoutViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each implementation casts the item to the subtype its layout displays.
     */
    public abstract void fillDataInViews(EquipmentLayoutItem item);
}
