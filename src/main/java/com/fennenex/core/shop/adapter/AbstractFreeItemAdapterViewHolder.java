/*
 * Renders one row of the free-rewards list: subclasses call fillDataInViews, which fills the title
 * and subtitle from the Lang string tables, shows or hides the promotion badge and background, and
 * sets a row click listener that passes the item to the ItemCallback. The callback's adapter type
 * selects the string section and the promo image. Subclasses supply the text and background
 * colours, and set ivIcon after calling the base fill.
 */
package com.fennenex.core.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.ItemCallback;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.Locale;

abstract class AbstractFreeItemAdapterViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private TextView tvSubTitle;

    /**
     * Opaque ARGB green used as the row background while an item is a promotion.
     */
    private static final int PROMOTION_COLOR = 0xFF00C28F;

    /**
     * Package-private so subclasses can set the icon after the base fill has run.
     */
    ImageView ivIcon;

    private ImageView ivPromo;
    private ImageView ivBackground;

    AbstractFreeItemAdapterViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.free_items_item_tv_title);
        tvSubTitle = itemView.findViewById(R.id.free_items_item_tv_subtitle);
        ivIcon = itemView.findViewById(R.id.free_items_item_iv_icon);
        ivPromo = itemView.findViewById(R.id.free_items_item_iv_promo);
        ivBackground = itemView.findViewById(R.id.free_items_item_iv_background);
    }

    /**
     * The click listener set here runs the callback with no extra checks; a subclass may replace
     * it after calling super.
     */
    protected void fillDataInViews(FreeItemEntity freeItem, final ItemCallback execution) {
        loadSubtitle(execution.getAdapterType(), freeItem);
        // The title key is "item_" plus the type id in lower case, so an id "Mail" gives the key
        // "item_mail" in the "free_items" section.
        tvTitle.setText(Lang.get("free_items", String.format("item_%s", freeItem.getType().getId().toLowerCase(Locale.ROOT))));
        loadPromotion(execution.getAdapterType(), freeItem);

        ivBackground.setBackgroundColor(getBackgroundColor());

        itemView.setOnClickListener(v -> execution.execute(freeItem));

        loadTextsColor();
    }

    private void loadSubtitle(final int adapterType, FreeItemEntity freeItem) {
        // The "$$$" placeholder gets the amount with locale grouping, so 1500 becomes "1,500" in
        // an English locale; an amount of zero or less removes the placeholder.
        String subtitle = Lang
                .get(obtainSectionText(adapterType), String.format("free_coins_%s", freeItem.getId()))
                .replace("$$$", freeItem.getAmount() > 0 ? String.format(Locale.getDefault(), "%,d", freeItem.getAmount()) : "");
        tvSubTitle.setText(subtitle);
    }

    private void loadTextsColor() {
        tvTitle.setTextColor(getTextColor());
        tvSubTitle.setTextColor(getTextColor());
    }

    private void loadPromotion(final int adapterType, final FreeItemEntity freeItem) {
        // Both branches set the badge visibility and the row background, because a recycled holder
        // may still show the previous item's promotion state.
        if (freeItem.isPromotion()) {
            itemView.setBackgroundColor(PROMOTION_COLOR);
            ivPromo.setVisibility(View.VISIBLE);
            ivPromo.setImageResource(obtainPromoResId(adapterType));
        } else {
            ivPromo.setVisibility(View.GONE);
            itemView.setBackgroundColor(0x00000000);
        }
    }

    protected abstract int getTextColor();

    abstract int getBackgroundColor();

    // Adapter type: 2 = cash, 3 = energy, anything else = coins
    private String obtainSectionText(final int adapterType) {
        String section;
        switch (adapterType) {
            case 2:
                section = "free_cash";
                break;
            case 3:
                section = "free_energy";
                break;
            default:
                section = "free_coins";
                break;
        }
        return section;
    }

    /**
     * Only type 2 gets the cash badge; every other type, energy included, uses the coins badge.
     */
    private int obtainPromoResId(final int adapterType) {
        int promoImage;
        switch (adapterType) {
            case 2:
                promoImage = R.drawable.icon_promo_cash;
                break;
            default:
                promoImage = R.drawable.icon_promo_coins;
                break;
        }
        return promoImage;
    }

}
