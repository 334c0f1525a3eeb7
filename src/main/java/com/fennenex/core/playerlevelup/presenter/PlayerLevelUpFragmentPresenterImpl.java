/*
 * Drives the player level-up screen. setView stores the view; initialize then works out the level
 * to show, pushes the labels and values, then the images and the player, starts the view's
 * animations and finally asks GPSAchievements to sync the player-level achievements. setView must
 * run before initialize, because every step goes through the view. A null player makes initialize
 * close the screen instead.
 */
package com.fennenex.core.playerlevelup.presenter;

import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class PlayerLevelUpFragmentPresenterImpl extends BasePresenterImpl implements PlayerLevelUpFragmentPresenter {
    private PlayerLevelUpFragmentView view;

    private Jugador player;
    private int level;

    public PlayerLevelUpFragmentPresenterImpl(Jugador player) {
        this.player = player;
    }

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        // The cast assumes the supplied view implements PlayerLevelUpFragmentView; any other
        // BaseView throws ClassCastException here.
        view = (PlayerLevelUpFragmentView) baseView;
    }

    @Override
    public void initialize() {
        // With no player nothing is loaded and the achievement sync is skipped; the fragment is
        // only closed.
        if (player == null) {
            view.closeFragment();
            return;
        }

        // A player who is still improving is shown one level ahead: getLevel 4 with isMejorando
        // true gives 5, otherwise 4. loadTexts and loadResources both read this field, so it must
        // be set before them.
        level = player.isMejorando() ? player.getLevel() + 1 : player.getLevel();

        loadTexts();
        loadResources();
        view.startAnimations();
        GPSAchievements.syncPlayerLevelAchievements();
    }

    private void loadResources() {
        // The real team id of the player picks both the background and the shield file names,
        // which Config.cdn turns into full names.
        final String backgroudImage = Config.cdn.getFullName(String.format("home_background_%s.jpg", player.getId_equipo_real()));
        view.loadBackgroundImage(backgroudImage);

        final String shieldImage = Config.cdn.getFullName(String.format("home_logo_league_right_%s.png", player.getId_equipo_real()));
        view.loadShieldImage(shieldImage);

        view.loadPlayer(player);
        view.loadLevel(level);
        view.loadCaptainImage(level);
    }

    private void loadTexts() {
        view.setPlayerValueText(Lang.get("comun", "new_player_value"));
        view.setLevelText(Lang.get("comun", "new_level"));
        // The player value is boxed as a Double for the formatter, while the level goes in as an
        // int.
        view.setPlayerValueValueText(Functions.formatearNumero(Double.valueOf(player.getPlayerValue())));
        view.setLevelValueText(Functions.formatearNumero(level));
        view.setPlayerName(player.getNombreCompleto());
        view.setLevelUpText(Lang.get("levelup", "level_up"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }
}
