/*
 * Row for survey rewards: it runs the base fill, then sets the survey icon; the click listener and
 * colours come from the parent classes.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.nfl.R;

class SurveysFreeItemViewHolder extends AdsFreeItemAdapterViewHolder {

    SurveysFreeItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(FreeItemEntity freeItem, final ItemCallback exectution) {
        super.fillDataInViews(freeItem, exectution);
        ivIcon.setImageResource(R.drawable.icon_coins_quickly);
    }
}
