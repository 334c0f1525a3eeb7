/*
 * Adapter that shows each Equipamiento as an item_tienda_normal row and passes buy clicks back
 * through Callback. The row's contents are filled in by SlotsAdapterViewHolder.
 */
package com.fennenex.core.shop.slotssection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Equipamiento;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class SlotsAdapter extends RecyclerView.Adapter<SlotsAdapterViewHolder> {

    private Callback callback;
    /**
     * Starts empty, so the grid shows no rows until renderItems is first called.
     */
    private List<Equipamiento> items = new ArrayList<>();

    public interface Callback {
        void onSlotBuyButtonClick(Equipamiento equipamiento);
    }

    public SlotsAdapter(Callback callback) {
        this.callback = callback;
    }

    @Override
    public SlotsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_tienda_normal, parent, false);
        return new SlotsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlotsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(callback, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void renderItems(List<Equipamiento> items) {
        // The caller's list is kept as given, and the whole grid is redrawn because no finer
        // change information is passed in.
        this.items = items;
        notifyDataSetChanged();
    }

}
