package com.fennenex.ads.model.entities;

/**
 * Free item that grants cash ("cash_gratis").
 */
public class CashFreeItem extends FreeItemEntity {

    private static final long serialVersionUID = -1489962313097546187L;
}
