package com.fennenex.core.shop.energyshop.model;

import com.fennenex.ads.model.entities.FreeItemEntity;

/**
 * Free item that grants energy ("energia_gratis").
 */
public class EnergyFreeItem extends FreeItemEntity {

    private static final long serialVersionUID = 2871047735532519467L;
}
