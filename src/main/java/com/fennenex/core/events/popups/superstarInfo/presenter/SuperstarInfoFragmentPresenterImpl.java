/*
 * Fills the superstar popup through its view: initialize sets the continue button's background to
 * the team's main colour, then the button, title and description texts, and a continue click
 * closes the popup. setView must be called first, as every other method uses the view it stores.
 */
package com.fennenex.core.events.popups.superstarInfo.presenter;

import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class SuperstarInfoFragmentPresenterImpl extends BasePresenterImpl
        implements SuperstarInfoFragmentPresenter {

    private SuperstarInfoFragmentView view;

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);

        view = (SuperstarInfoFragmentView) baseView;
    }

    @Override
    public void initialize() {
        loadResources();

        loadTexts();
    }

    private void loadTexts() {
        view.setContinueButtonText(Lang.get("comun", "btn_aceptar"));
        view.setTitleText(Lang.get("events", "superstar_player"));
        view.setDescriptionText(Lang.get("events", "superstar_player_info"));
    }

    private void loadResources() {
        int colorPrincipalTeam = Functions.getColorPrincipalTeam();
        view.setContinueButtonBackgroundColor(colorPrincipalTeam);
    }

    @Override
    public void onContinueButtonClick() {
        view.closeFragment();
    }
}
