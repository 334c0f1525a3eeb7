/*
 * Adds no fields; a separate DesktopFreeItem subtype with its own serialization ID.
 */
package com.fennenex.ads.model.entities;

public class DesktopTapResearch extends DesktopFreeItem {

    private static final long serialVersionUID = 5370171362648445210L;
}
