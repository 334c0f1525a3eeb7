/*
 * Adds no fields; a separate DesktopFreeItem subtype with its own serialization ID.
 */
package com.fennenex.ads.model.entities;

public class DesktopFreeCash extends DesktopFreeItem {

    private static final long serialVersionUID = -8986899608952789197L;
}
