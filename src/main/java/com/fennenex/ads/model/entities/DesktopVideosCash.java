/*
 * Adds no fields; a separate DesktopFreeItem subtype with its own serialization ID.
 */
package com.fennenex.ads.model.entities;

public class DesktopVideosCash extends DesktopFreeItem {

    private static final long serialVersionUID = -7805513965021187506L;
}
