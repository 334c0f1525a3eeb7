// Stand-in for the resource class of the Tapjoy SDK's library (com.tapjoy.sdk.R), which no
// registry serves here. Its fields point at resources that exist without the library: the dialog
// theme at the framework's light dialog theme, and the "loading" string at the Facebook SDK's
// translated "Loading…" string, which is in the app's resource table.
package com.tapjoy.sdk;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = android.R.style.Theme_DeviceDefault_Light_Dialog;

        private style() {
        }
    }

    public static final class string {
        public static final int loading = com.facebook.common.R.string.com_facebook_loading;

        private string() {
        }
    }
}
