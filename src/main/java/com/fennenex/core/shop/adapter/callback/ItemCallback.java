package com.fennenex.core.shop.adapter.callback;

import com.fennenex.ads.model.entities.FreeItemEntity;

/**
 * Command run when a free item of the shop is tapped; getAdapterType tells which adapter it
 * serves.
 */
public interface ItemCallback {
    void execute(FreeItemEntity item);
    int getAdapterType();
}
