/*
 * Adds no fields; a separate DesktopFreeItem subtype with its own serialization ID.
 */
package com.fennenex.ads.model.entities;

public class DesktopFreeCoins extends DesktopFreeItem {

    private static final long serialVersionUID = -6213265143761131766L;
}
