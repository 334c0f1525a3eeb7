/*
 * Drives the planet level-up screen for the user's current planet. The constructor takes the
 * pending level-up from the user singleton and clears it there, so only one presenter can ever see
 * it. initialize finishes the screen at once when there is nothing pending. Otherwise it fills
 * texts and images for the level-up's first player and starts the animations. On destroy it either
 * chains into that player's own planet-up screen or posts a close event.
 */
package com.fennenex.core.planetup.presenter;

import com.fennenex.busevents.usernotifications.OnPlanetUpClose;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.PlanetImage;
import com.fennenex.data.planets.planetimage.decorators.BigDecorator;
import com.fennenex.data.user.PlanetLevelUp;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class PlanetUpPresenterImpl extends BasePresenterImpl implements PlanetUpPresenter {
    private PlanetUpView view;
    private Planet planet;
    private PlanetLevelUp planetLevelUp;
    private Jugador player;

    public PlanetUpPresenterImpl() {
        planet = Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId());
        planetLevelUp = Usuario.getInstance().getPlanetLevelUp();
        Usuario.getInstance().clearPlanetLevelUp();
    }

    /**
     * The cast assumes the base class already holds a PlanetUpView, so setView must have been
     * called before this.
     */
    @Override
    public void initialize() {
        view = (PlanetUpView) super.view;

        if(planetLevelUp == null) {
            view.finishFragment();
        } else {
            // Texts and images are set before the animations start, so the animated views already
            // hold their content. The gift goes to the level-up's first player.
            player = planetLevelUp.getPlayers().get(0);
            loadTexts();
            loadResources();
            view.startAnimations();
        }
    }

    /**
     * The background uses the current planet's image wrapped in BigDecorator, while the
     * footballer's planet image is the player's own planet image, fetched undecorated.
     */
    private void loadResources() {
        PlanetImage planetImage = planet.getPlanetImage();
        BigDecorator bigDecorator = new BigDecorator(planetImage);
        String backgroundUrl = bigDecorator.get();
        view.loadPlanetImage(backgroundUrl);
        view.loadPlayerView(player);
        Planet playerPlanet = Config.planetsManager.getPlanet(player.getPlanetId());
        PlanetImage playerPlanetImage = playerPlanet.getPlanetImage();
        String playerImagePlanetUrl = playerPlanetImage.get();
        view.loadFootballerPlanetImage(playerImagePlanetUrl);
    }

    private void loadTexts() {
        view.setCongratsText(
                Lang.get("new_planet", "congrats_title")
        );

        // The localisation key is built from the planet id; an id of 3 gives "planet_category_3".
        // The planet text and the gift text both use it.
        String planetCategoryName = String.format("planet_category_%s", planet.getId());

        view.setPlanetText(
                Lang.get("new_planet", planetCategoryName)
        );

        view.setContinueButtonText(
                Lang.get("comun", "continuar")
        );

        view.setTipText(
                Lang.get("new_planet", "dandolo_todo")
        );

        // The gift sentence is the "regalamos_a" template with the player's nickname and the
        // planet category name passed to Functions.replaceText.
        String giftText = Functions.replaceText(
                Lang.get("new_planet", "regalamos_a"),
                player.getNickname(),
                Lang.get("new_planet", planetCategoryName)
        );

        view.setGiftText(giftText);
    }

    @Override
    public void onContinueButtonClick() {
        view.finishFragment();
    }

    /**
     * The player is looked up again by id in the user's squad, and that squad entry is checked for
     * fusion info rather than the level-up copy. With fusion info the view opens the player's
     * planet-up; otherwise OnPlanetUpClose goes out on the default EventBus for its subscribers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        int playerId = player.getId();
        Jugador myUserPlayer = Usuario.getInstance().getPlantilla().getJugadorPorId(playerId);

        if(myUserPlayer.getFusionInfo() != null) {
            view.launchPlayerPlanetUp(player);
        } else {
            OnPlanetUpClose event = new OnPlanetUpClose();
            EventBus bus = EventBus.getDefault();
            bus.post(event);
        }
    }
}
