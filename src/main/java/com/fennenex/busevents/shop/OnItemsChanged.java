package com.fennenex.busevents.shop;

import com.fennenex.ads.model.entities.FreeItemEntity;

import java.util.List;

/**
 * Posted when the shop's free items have changed. Without a list (the no-argument form) the
 * receiver reloads the items itself.
 */
public class OnItemsChanged {

    private List<? extends FreeItemEntity> freeItems;

    public OnItemsChanged() {
        this(null);
    }

    public OnItemsChanged(List<? extends FreeItemEntity> freeItems) {
        this.freeItems = freeItems;
    }

    public List<? extends FreeItemEntity> getFreeItems() {
        return freeItems;
    }
}
