package com.fennenex.stubserver;

import com.fennenex.stubserver.GameState.User;

/** For the shop and ads tests only: sets a number of a user's state on the stand-in before the app reads it. */
public final class ShopAdsTestState {

    private ShopAdsTestState() {
    }

    public static void set(GameState state, User user, String key, Number value) {
        synchronized (state) {
            user.usuario.addProperty(key, value);
        }
    }
}
