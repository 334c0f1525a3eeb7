package com.fennenex.busevents.navigation;

/**
 * Asks MainActivity to recolour the tab bar. Has no fields.
 */
public class UpdateTabbarColor {
}
