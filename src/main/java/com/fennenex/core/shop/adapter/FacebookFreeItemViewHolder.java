/*
 * Row for the Facebook reward: after the base fill it sets the Facebook icon, then disables and
 * fades the row once the user is already connected to Facebook.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

public class FacebookFreeItemViewHolder extends NoAdsFreeItemAdapterViewHolder {

    FacebookFreeItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(FreeItemEntity freeItem, final ItemCallback exectution) {
        super.fillDataInViews(freeItem, exectution);
        ivIcon.setImageResource(R.drawable.icon_coins_facebook);
        setStatus();
    }

    private void setStatus() {
        // Disabled rows drop to 25% opacity, and both the enabled flag and the alpha are set on
        // every bind so recycled rows are restored.
        boolean enabled = !Usuario.getInstance().isFacebook_connect();
        itemView.setEnabled(enabled);
        if (enabled) itemView.setAlpha(1F);
        else itemView.setAlpha(.25F);
    }
}
