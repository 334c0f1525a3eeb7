package com.fennenex.ads.model.entities;

/**
 * Free item that grants coins ("coins_gratis").
 */
public class CoinsFreeItem extends FreeItemEntity {

    private static final long serialVersionUID = 6158421880563312410L;
}
