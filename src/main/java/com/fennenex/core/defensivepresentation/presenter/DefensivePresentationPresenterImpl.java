/*
 * Presenter that fills a level-up screen from the user's pending PlanetLevelUp and clears that
 * record when the player continues or the view is destroyed. The view must be attached through
 * setView before initialize, because initialize sets the texts first and then the tint, logo and
 * animation.
 */
package com.fennenex.core.defensivepresentation.presenter;

import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.user.PlanetLevelUp;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class DefensivePresentationPresenterImpl extends BasePresenterImpl implements DefensivePresentationPresenter {

    private DefensivePresentationView view;
    private PlanetLevelUp planetLevelUp;

    public DefensivePresentationPresenterImpl() {
        // The record is read once, at construction, so a level-up stored afterwards does not reach
        // this presenter.
        this.planetLevelUp = Usuario.getInstance().getPlanetLevelUp();
    }

    @Override
    public void initialize() {
        loadTexts();
        loadResources();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (DefensivePresentationView) view;
    }

    private void loadTexts() {
        view.setTitle1Text(Lang.get("defensive_animation", "congrats_1"));
        view.setTitle2Text(Lang.get("defensive_animation", "congrats_x", Functions.formatearNumero(planetLevelUp.getNewPlanetId())));
        view.setContinueText(Lang.get("comun", "continuar"));

        // The bottom subtitle is set only when the new planet id is 2; for other ids no subtitle
        // text is set.
        if (planetLevelUp.getNewPlanetId() == 2) {
            view.setSubtitleText(Lang.get("defensive_animation", "bottom_text"));
        }
    }

    private void loadResources() {
        view.setWallTint(Functions.getColorPrincipalTeam());
        view.loadTeamLogo();
        view.showAnimation(planetLevelUp);
    }

    @Override
    public void onContinueClick() {
        Usuario.getInstance().clearPlanetLevelUp();
        view.closeFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The record is cleared here as well as in onContinueClick, so it is dropped even when the
        // screen closes without the button.
        Usuario.getInstance().clearPlanetLevelUp();
    }

}
