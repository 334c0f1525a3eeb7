/*
 * Screen contract for the planet level-up presenter: image loaders, text setters, finishing and
 * animation start, plus launchPlayerPlanetUp and the other BaseView calls.
 */
package com.fennenex.core.planetup.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface PlanetUpView extends BaseView {
    void loadPlanetImage(String imageUrl);
    void loadPlayerView(Jugador player);
    void loadFootballerPlanetImage(String imageUrl);

    void setCongratsText(String text);

    void setPlanetText(String text);

    void setContinueButtonText(String text);

    void setTipText(String text);

    void setGiftText(String text);

    void finishFragment();


    /**
     * Called by the presenter only after every text and image setter.
     */
    void startAnimations();
}
