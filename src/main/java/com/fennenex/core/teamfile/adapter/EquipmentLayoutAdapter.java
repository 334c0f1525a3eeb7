/*
 * Feeds a RecyclerView with a mixed list of header, equipment and bonus rows. getItemViewType
 * returns each item's own type code, onCreateViewHolder inflates the matching layout and holder
 * for that code, and onBindViewHolder hands the item to that holder's fillDataInViews. Because the
 * view type and the item come from the same list entry, each holder gets the item subtype it casts
 * to. New data arrives only through renderItems.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class EquipmentLayoutAdapter extends RecyclerView.Adapter<EquipmentLayoutViewHolder> {

    // region Variables
    private List<EquipmentLayoutItem> items = new ArrayList<>();
    // endregion

    // region Overrides
    @Override
    public EquipmentLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EquipmentLayoutViewHolder vh;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any code other than EQUIPMENT or BONUS, including HEADER, falls through to the header
        // layout.
        switch (viewType) {
            case EquipmentLayoutItem.Type.EQUIPMENT:
                vh = new EquipmentEquipmentLayoutViewHolder(inflater.inflate(R.layout.item_equipmentlayout_equipment, parent, false));
                break;

            case EquipmentLayoutItem.Type.BONUS:
                vh = new BonusEquipmentLayoutViewHolder(inflater.inflate(R.layout.item_equipmentlayout_bonus, parent, false));
                break;

            case EquipmentLayoutItem.Type.HEADER:
            default:
                vh = new HeaderEquipmentLayoutViewHolder(inflater.inflate(R.layout.item_equipmentlayout_header, parent, false));
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(EquipmentLayoutViewHolder holder, int position) {
        // Passes the item itself; the concrete holder does the cast, so the view type and the item
        // must come from the same list.
        holder.fillDataInViews(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    // endregion

    // region Helpers
    public void renderItems(List<EquipmentLayoutItem> items) {
        // Keeps the caller's list reference. Changes the caller makes to that list later show up
        // only after another notify call.
        this.items = items;
        // Redraws every row, since no per-item change information is kept.
        notifyDataSetChanged();
    }
    // endregion
}
