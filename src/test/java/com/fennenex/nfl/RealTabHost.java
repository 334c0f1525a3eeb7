package com.fennenex.nfl;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run: Robolectric's default TabHost shadow keeps the tabs in a list and never
 * adds their indicator views to the TabWidget, which MainActivity's tab bar styles. Registered in
 * robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's own TabSpec, for the same reason. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
