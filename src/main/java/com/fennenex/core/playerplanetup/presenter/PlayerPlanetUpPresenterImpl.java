/*
 * Drives the screen shown after a player's planet changes, pushing everything to a passive view.
 * On initialize it reads the player's fusion info (old and normal snapshots) and looks up three
 * planets: old, normal and the player's current one. It then sets texts, then images and colours,
 * and starts the animations last. Frame A shows the old and normal states and frame B the new
 * state. The view must already be attached to the base presenter, because initialize casts
 * super.view.
 */
package com.fennenex.core.playerplanetup.presenter;

import com.fennenex.core.playerplanetup.model.AnimationValues;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.PlanetImageCacheSingleton;
import com.fennenex.data.planets.planetimage.decorators.BigDecorator;
import com.fennenex.data.player.fusioninfo.InfoValues;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class PlayerPlanetUpPresenterImpl extends BasePresenterImpl implements PlayerPlanetUpPresenter {
    private Jugador player;
    private PlayerPlanetUpView view;
    private InfoValues oldValues;
    private InfoValues normalValues;
    private Planet oldPlanet;
    private Planet normalPlanet;
    private Planet newPlanet;

    public PlayerPlanetUpPresenterImpl(Jugador player) {
        this.player = player;
    }

    @Override
    public void initialize() {
        // Throws ClassCastException if the attached view does not implement PlayerPlanetUpView.
        view = (PlayerPlanetUpView) super.view;
        if(player != null && player.getFusionInfo() != null) {
            oldValues = player.getFusionInfo().getOldValues();
            normalValues = player.getFusionInfo().getNormalValues();

            // The three planets must be resolved before loadTexts and loadResources, since both
            // read these fields without further lookup.
            oldPlanet = Config.planetsManager.getPlanet(oldValues.getPlanetId());
            normalPlanet = Config.planetsManager.getPlanet(normalValues.getPlanetId());
            newPlanet = Config.planetsManager.getPlanet(player.getPlanetId());

            loadTexts();
            loadResources();

            startAnimations();
        } else {
            // Without a player or fusion info there is nothing to show, so the screen closes at
            // once.
            view.finish();
        }
    }

    private void startAnimations() {
        // Each pair holds the start value and the target value; the normal target leaves out the booster points
        AnimationValues animationValues = new AnimationValues();
        // Old values animate from the old snapshot down to a target of 0.
        animationValues.setOldPlayerValue(new double[]{oldValues.getPlayerValue(), 0});
        animationValues.setOldLevel(new int[]{oldValues.getLevel(), 0});
        // Example: player value 120.5 with 20.5 booster points gives a normal target of 100.0. The
        // level target is the player's current level.
        animationValues.setNormalPlayerValue(new double[]{normalValues.getPlayerValue(), player.getPlayerValue() - player.getBoosterPoints()});
        animationValues.setNormalLevel(new int[]{normalValues.getLevel(), player.getLevel()});
        view.startAnimations(animationValues);
    }

    private void loadResources() {
        // Team id 7, for example, yields home_background_7.jpg, resolved to a full name through
        // the CDN.
        view.loadBackgroundImage(Config.cdn.getFullName(String.format("home_background_%s.jpg", player.getId_equipo_real())));
        loadFrameAResources();
        loadFrameBResources();
    }

    private void loadFrameBResources() {
        //New Planet
        String newPlanetImage = new BigDecorator(newPlanet.getPlanetImage()).get();
        // The decorated image name is mapped by the shared cache to the int id the view loads.
        int newPlanetImageToLoad = PlanetImageCacheSingleton.getInstance().get(newPlanetImage);

        view.loadNewPlanet(newPlanetImageToLoad);
        view.setFrameBNewLevelColor(newPlanet.getColor());
        view.setFrameBNewAnchorColor(newPlanet.getColor());
        view.setFrameBNewPlayerValueColor(newPlanet.getColor());
        view.setFrameBNewPlanetColor(newPlanet.getColor());

        //New Player
        view.loadNewPlayer(player);
        view.setFrameBPlayerNewPlayerColor(newPlanet.getColor());

        //New Level
        String levelFileName = Config.cdn.getFullName("icon_level_2016_" + Integer.toString(player.getLevel()) + ".png");
        view.loadNewPlayerLevel(levelFileName);

        //Tints
        view.setFrameBPlayerValueTint(newPlanet.getColor());
        view.setFrameBLevelTint(newPlanet.getColor());

    }

    /**
     * Loads player and planet images for frame A, then colours: old-side colours and tints all
     * come from oldPlanet, normal-side ones from normalPlanet.
     */
    private void loadFrameAResources() {
        //Old Player
        view.loadOldPlayer(player);

        //Old Planet
        String oldPlanetImage = new BigDecorator(oldPlanet.getPlanetImage()).get();
        int oldPlanetImageToLoad = PlanetImageCacheSingleton.getInstance().get(oldPlanetImage);
        view.loadOldPlayerPlanet(oldPlanetImageToLoad);

        //Normal Planet
        String normalPlanetImage = new BigDecorator(normalPlanet.getPlanetImage()).get();
        int normalPlanetImageToLoad = PlanetImageCacheSingleton.getInstance().get(normalPlanetImage);
        view.loadNormalPlayerPlanet(normalPlanetImageToLoad);

        //Normal Player
        view.loadNormalPlayer(player);


        //View assets color management
        view.setFrameAOldPlanetColor(oldPlanet.getColor());
        view.setFrameAOldPlayerValueColor(oldPlanet.getColor());
        view.setFrameAOldLevelColor(oldPlanet.getColor());
        view.setFrameAOldAnchorColor(oldPlanet.getColor());

        view.setFrameAOldPlayerValueTint(oldPlanet.getColor());
        view.setFrameAOldLevelTint(oldPlanet.getColor());

        view.setFrameANormalPlayerValueTint(normalPlanet.getColor());
        view.setFrameANormalLevelTint(normalPlanet.getColor());

        view.setFrameANormalPlanetColor(normalPlanet.getColor());
        view.setFrameANormalPlayerValueColor(normalPlanet.getColor());
        view.setFrameANormalLevelColor(normalPlanet.getColor());
        view.setFrameANormalAnchorColor(normalPlanet.getColor());

    }

    private void loadTexts() {
        loadFrameATexts();
        loadFrameBTexts();

    }

    private void loadFrameBTexts() {
        view.setFrameBNameText(player.getNickname());
        // The frame B planet label is keyed by the player's current planet id, while frame A uses
        // the looked-up planets' ids.
        view.setFrameBPlanetText(Lang.get("new_planet", String.format("planet_category_%s", player.getPlanetId())));
        view.setFrameBPlayerValueText(Lang.get("comun", "new_player_value"));
        view.setFrameBLevelText(Lang.get("comun", "new_level"));

        // Shows two decimals with grouping in the device locale; 1234.5 becomes "1,234.50" in an
        // English locale.
        view.setFrameBPlayerValueValue(String.format(Locale.getDefault(), "%,.2f", player.getPlayerValue()));
        view.setFrameBLevelValue(Functions.formatNumber(player.getLevel()));

        view.setFrameBPlayerNewPlayerText(Lang.get("comun", "new_player"));

        view.setFrameBLineUpButtonText(Lang.get("seccion", "alineacion"));
    }

    private void loadFrameATexts() {
        view.setFrameANameText(player.getNickname());
        view.setFrameAOldPlanet(Lang.get("new_planet", String.format("planet_category_%s", oldPlanet.getId())));
        view.setFrameAOldPlayerValue(Lang.get("comun", "player_value"));
        // Old and normal values come from the fusion snapshots, not from the player's current
        // fields.
        view.setFrameAOldPlayerValueValue(Functions.formatearNumero(oldValues.getPlayerValue()));
        view.setFrameAOldLevel(Lang.get("comun", "nivel"));
        view.setFrameAOldLevelValue(Functions.formatNumber(oldValues.getLevel()));

        view.setFrameANormalPlanet(Lang.get("new_planet", String.format("planet_category_%s", normalPlanet.getId())));
        view.setFrameANormalPlayerValue(Lang.get("comun", "player_value"));
        view.setFrameANormalPlayerValueValue(Functions.formatearNumero(normalValues.getPlayerValue()));
        view.setFrameANormalLevel(Lang.get("comun", "nivel"));
        view.setFrameANormalLevelValue(Functions.formatearNumero(normalValues.getLevel()));

        view.setFrameANewPlayer(Lang.get("comun", "new_player"));
    }

    /**
     * Closes this screen and then asks the view to open the line-up.
     */
    @Override
    public void onLineUpButtonClick() {
        view.finish();
        view.launchLineUp();
    }

    @Override
    public void onCloseButtonClick() {
        view.finish();
    }
}
