/*
 * Process-wide holder for one pending deep-link Uri. load stores it, hasDeepLink and getHost read
 * it, and clear drops it; initialize reads the scheme string from resources.
 */
package com.fennenex.data.deeplink;

import android.content.Context;
import android.net.Uri;

import com.fennenex.nfl.R;

public class DeepLink {

    private static volatile DeepLink instance;

    private String scheme;
    private Uri uri;

    private DeepLink() {
        scheme = "";
    }

    public static DeepLink getInstance() {
        if (instance == null)
            instance = new DeepLink();

        return instance;
    }

    public void initialize(Context context) {
        scheme = context.getString(R.string.scheme);
    }

    public void load(Uri uri) {
        // A null Uri is ignored, so load never clears a pending link; only clear does.
        if (uri == null)
            return;

        this.uri = uri;
    }

    public boolean hasDeepLink() {
        return uri != null;
    }

    public void clear() {
        uri = null;
    }

    public String getHost() {
        // Returns an empty string rather than null when no link is pending.
        if (uri == null) return "";

        return uri.getHost();
    }
}
