// Stand-in for the resource class of the TapResearch SDK's library (com.tapr.R), which no
// registry serves here. In a merged build the library's app_name is the app's own app_name, so
// the field points at it.
package com.tapr;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = com.fennenex.nfl.R.string.app_name;

        private string() {
        }
    }
}
