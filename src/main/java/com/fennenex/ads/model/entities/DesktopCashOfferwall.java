/*
 * Adds no fields; a separate DesktopFreeItem subtype with its own serialization ID.
 */
package com.fennenex.ads.model.entities;

public class DesktopCashOfferwall extends DesktopFreeItem {

    private static final long serialVersionUID = 9177126768219061748L;
}
