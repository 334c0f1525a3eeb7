// Stand-in for the Tapjoy SDK's placement (com.tapjoy). Without a Tapjoy connection it never has
// content: requestContent() answers onRequestFailure and showContent() shows nothing.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentReady() {
        return false;
    }

    public void requestContent() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onRequestFailure(this, new TJError(0, "Tapjoy is not connected")));
        }
    }

    public void showContent() {
        // Content is never ready, so there is nothing to show.
    }
}
