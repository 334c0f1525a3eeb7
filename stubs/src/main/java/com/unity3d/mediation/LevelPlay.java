// Stand-in for the Unity LevelPlay mediation SDK (com.unity3d.mediation), which no registry serves
// here. Ads are not rebuilt: init() always answers onInitFailed, later on the main thread, so the
// mediation never starts.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LevelPlay {

    public enum AdFormat {
        BANNER,
        INTERSTITIAL,
        REWARDED
    }

    private LevelPlay() {
    }

    public static void init(Context context, LevelPlayInitRequest initRequest, final LevelPlayInitListener listener) {
        if (listener != null) {
            final LevelPlayInitError error = new LevelPlayInitError(
                    LevelPlayInitError.ERROR_CODE_NOT_AVAILABLE, "LevelPlay is not available on this device");
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitFailed(error));
        }
    }
}
