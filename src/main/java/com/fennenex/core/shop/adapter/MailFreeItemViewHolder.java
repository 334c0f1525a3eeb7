/*
 * Row for the mail reward: it runs the shared base fill, then sets the mail coins icon; clicks
 * still go through the listener set in the base class.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.nfl.R;

class MailFreeItemViewHolder extends NoAdsFreeItemAdapterViewHolder {

    MailFreeItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(FreeItemEntity freeItem, final ItemCallback exectution) {
        super.fillDataInViews(freeItem, exectution);
        ivIcon.setImageResource(R.drawable.icon_coins_mail);
    }

}
