/*
 * Callbacks a presenter uses to drive its screen: loading indicator, level-up screens, toasts,
 * error and no-connection dialogs, and the Context it needs.
 */
package com.fennenex.presenter;

import android.content.Context;

import com.fennenex.data.Jugador;

public interface BaseView {

    void showLoading();
    void hideLoading();
    void showLevelUp();
    void showNoConnectionDialog(String message);
    void processServerError(Integer resultCode, String title, String msg);
    void launchPlanetLevelUp();
    void launchPlayerPlanetUp(Jugador jugadorSelected);
    Context getContext();
	void showToast(String msg);

}
