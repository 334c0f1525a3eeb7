package com.fennenex.core.shop.adapter;

import android.graphics.Color;
import android.view.View;

import com.fennenex.nfl.R;

/**
 * Row of an item earned without ads (mail, Facebook, FTB account): dark texts on white.
 */
abstract class NoAdsFreeItemAdapterViewHolder extends AbstractFreeItemAdapterViewHolder {

    NoAdsFreeItemAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int getTextColor() {
        return itemView.getResources().getColor(R.color.negro_general);
    }

    @Override
    int getBackgroundColor() {
        return Color.WHITE;
    }
}
