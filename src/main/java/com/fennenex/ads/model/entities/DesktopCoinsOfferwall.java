/*
 * Adds no fields; a separate DesktopFreeItem subtype with its own serialization ID.
 */
package com.fennenex.ads.model.entities;

public class DesktopCoinsOfferwall extends DesktopFreeItem {

    private static final long serialVersionUID = 6449063999291968267L;
}
