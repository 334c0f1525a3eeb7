/*
 * Adds no fields; a separate DesktopFreeItem subtype with its own serialization ID.
 */
package com.fennenex.ads.model.entities;

public class DesktopVideos extends DesktopFreeItem {

    private static final long serialVersionUID = -7957221741217054160L;
}
