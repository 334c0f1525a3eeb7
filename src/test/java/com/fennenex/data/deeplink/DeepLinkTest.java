/*
 * Follows a link with the app's scheme from the manifest to DeepLink's state: the system must
 * resolve it to the launcher activity, and DeepLink must keep the host of the last non-null link
 * until clear empties it.
 */
package com.fennenex.data.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.fennenex.nfl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aLinkWithTheAppSchemeOpensTheLauncherAndItsHostIsKept() {
        // Fails unless Robolectric runs the test at API level 35, the platform the resolution is
        // checked on.
        assertEquals(35, Build.VERSION.SDK_INT);
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse(context.getString(R.string.scheme) + "://periodico_3");

        ResolveInfo target = context.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, uri), 0);
        assertEquals("com.fennenex.nfl.Launcher", target.activityInfo.name);

        DeepLink link = DeepLink.getInstance();
        link.initialize(context);
        link.load(uri);
        // Loading null afterwards must not wipe the host kept from the earlier link.
        link.load(null);
        assertEquals("periodico_3", link.getHost());

        link.clear();
        assertFalse(link.hasDeepLink());
        assertEquals("", link.getHost());
    }
}
