/*
 * Row for offer-wall rewards: after the base fill it picks the icon from the callback's adapter
 * type, using the cash offer icon for type 2 and the coins offer icon otherwise.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.nfl.R;

class OffersFreeItemViewHolder extends AdsFreeItemAdapterViewHolder {

    OffersFreeItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(FreeItemEntity freeItem, final ItemCallback exectution) {
        super.fillDataInViews(freeItem, exectution);
        final boolean isCash = exectution.getAdapterType() == 2;
        ivIcon.setImageResource(isCash ? R.drawable.icon_cash_offer : R.drawable.icon_coins_offer);
    }
}
