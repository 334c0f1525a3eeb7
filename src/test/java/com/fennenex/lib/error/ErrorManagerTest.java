/*
 * Checks what ErrorManager.check returns for server replies: false for status 0, and true for any
 * other status tried or for no reply at all. The shared instance comes from getInstance().
 */
package com.fennenex.lib.error;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs these tests with the stock Application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorManagerTest {

    @Test
    public void statusZeroIsNoError() throws Exception {
        assertFalse(ErrorManager.getInstance().check(new JSONObject("{\"status\":0,\"usuario\":{}}")));
    }

    @Test
    public void aNonZeroStatusOrNoReplyIsAnError() throws Exception {
        assertTrue(ErrorManager.getInstance().check(
                new JSONObject("{\"status\":-5,\"titulo\":\"Jobs\",\"mensaje\":\"No jobs\"}")));
        // A bare status with no title or message still counts as an error.
        assertTrue(ErrorManager.getInstance().check(new JSONObject("{\"status\":3}")));
        // A null reply stands for no reply, and it counts as an error.
        assertTrue(ErrorManager.getInstance().check(null));
    }

    @Test
    public void anOutdatedAppStatusIsAnErrorLauncherThenHandles() throws Exception {
        // Status -8 with a message is an error here too.
        assertTrue(ErrorManager.getInstance().check(
                new JSONObject("{\"status\":-8,\"message\":\"Please update\"}")));
    }
}
