package com.fennenex.core.shop.adapter;

import android.view.View;

import com.fennenex.tools.Functions;

/**
 * Row of an item paid by an ad network (videos, offers, surveys): drawn on the team's main colour
 * with its contrast colour for the texts.
 */
abstract class AdsFreeItemAdapterViewHolder extends AbstractFreeItemAdapterViewHolder {

    AdsFreeItemAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int getTextColor() {
        return Functions.getColorContrastePrincipalTeam();
    }

    @Override
    int getBackgroundColor() {
        return Functions.getColorPrincipalTeam();
    }
}
