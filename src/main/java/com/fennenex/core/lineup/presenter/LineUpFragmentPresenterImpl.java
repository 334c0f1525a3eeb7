/*
 * Presenter for the lineup screen, driving a LineUpFragmentView from a LineUpRoster built on the
 * Usuario singleton's plantilla. When created with hasToRefreshUser it first runs UserRefresh, and
 * it builds the roster only once onUserRefresh re-enters initialize; otherwise initialize builds
 * it at once. One isOffensiveLine flag selects which line the view renders and which tab button is
 * enabled, and the flag is kept when the roster is rebuilt after a sale. Saving goes through
 * SaveLineUp, whose success callback ends editing mode and then either shows a dialog or posts
 * OnMissionsUpdate, depending on tutorial state.
 */
package com.fennenex.core.lineup.presenter;

import com.fennenex.busevents.OnMissionsUpdate;
import com.fennenex.commons.interactor.UserRefresh;
import com.fennenex.commons.interactor.UserRefreshImpl;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.lineup.interactor.SaveLineUp;
import com.fennenex.core.lineup.interactor.SaveLineUpImpl;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class LineUpFragmentPresenterImpl extends BasePresenterImpl
        implements
        LineUpFragmentPresenter,
        SaveLineUp.Callback,
        UserRefresh.Callback {

    private UserRefresh userRefresh;
    /**
     * Null until loadFirstSteps runs, and rebuilt from the user's plantilla each time that method
     * is called.
     */
    private LineUpRoster lineUpRoster;
    private LineUpFragmentView view;
    private SaveLineUp saveLineUp;
    /**
     * True shows the offensive line; it starts true and is changed only by the two line buttons.
     */
    private boolean isOffensiveLine;
    /**
     * Cleared in onUserRefresh so that the second initialize pass builds the screen instead of
     * refreshing again.
     */
    private boolean hasToRefreshUser;

    public LineUpFragmentPresenterImpl(boolean hasToRefreshUser) {
        this.saveLineUp = new SaveLineUpImpl();
        this.hasToRefreshUser = hasToRefreshUser;
        userRefresh = new UserRefreshImpl();
        this.isOffensiveLine = true;
    }

    @Override
    public void setView(BaseView baseView) {
        // The cast below requires a LineUpFragmentView; setView must run before initialize,
        // because every path dereferences view.
        super.setView(baseView);
        view = (LineUpFragmentView) baseView;
    }

    @Override
    public void initialize() {
        if(hasToRefreshUser) {
            fetchUserUpdated();
        } else {
            loadFirstSteps();
            showTutorialStepsIfNeeded();
        }
    }

    private void fetchUserUpdated() {
        view.showLoading();
        userRefresh.execute(this);
    }

    private void loadFirstSteps() {
        lineUpRoster = new LineUpRoster(Usuario.getInstance().getPlantilla());
        renderRoster();
        loadTexts();
        loadResources();
        loadTabButtons();

        if(lineUpRoster.hasBestLineUp())
            view.loadBestLineUpButtonMode();
        else
            view.loadNotBestLineUpButtonMode();
    }

    private void renderRoster() {
        view.renderRoster(lineUpRoster, isOffensiveLine);
    }

    private void loadTabButtons() {
        int colorPrincipalTeam = Functions.getColorPrincipalTeam();

        if(isOffensiveLine) {
            view.disableDefensiveLineButton();
            view.enableOffensiveLineButton(colorPrincipalTeam);
        } else {
            view.disableOffensiveLineButton();
            view.enableDefensiveLineButton(colorPrincipalTeam);
        }
    }

    private void showTutorialStepsIfNeeded() {
        if(!MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialAlineacion))
            return;

        view.startTutorialAnimations();
    }

    private void loadResources() {
        view.setPowerRosterBackgroundColor(Functions.getColorSecundarioTeam());

        // File names embed Config.id_franquicia; for example, an id of 3 gives
        // home_logo_league_left_3.png, which Config.cdn.getFullName then resolves.
        String leftLeagueLogoUrl = Config.cdn.getFullName("home_logo_league_left_" + Config.id_franquicia + ".png");
        view.loadLeftLogoImage(leftLeagueLogoUrl);

        view.showBestLineUpButton();

        String fieldBackgroundName = Config.cdn.getFullName("lineup_background_" + Config.id_franquicia + ".jpg");
        view.loadFieldBackgroundImage(fieldBackgroundName);

        if(Config.configLicensedImages)
            view.loadKickerBackgroundImage(R.drawable.lineup_bg_kicker);
    }

    private void loadTexts() {
        view.setSectionText(Lang.get("seccion", "alineacion"));
        view.setBenchText(Lang.get("alineacion", "jugadores_inactivos"));
        view.setOffensiveLineButtonText(Lang.get("comun", "offensive_line"));
        view.setDefensiveLineButtonText(Lang.get("comun", "defensive_line"));
        view.setPowerRosterLabelText(Lang.get("comun", "power_roster"));
        view.setSaveButtonText(Lang.get("alineacion", "guarda_alineacion"));
        // Formatted with two decimals in the default locale: a power roster of 87.456 shows as
        // 87.46, or as 87,46 where the locale uses a decimal comma.
        view.setPowerRosterValueText(String.format(Locale.getDefault(), "%.2f", Usuario.getInstance().getPowerRoster()));
    }

    @Override
    public void onPlayerProfileDropped(Jugador jugador) {
        view.launchPlayerProfile(jugador);
    }

    @Override
    public void onBestLineUpButtonClick() {
        if(lineUpRoster.hasBestLineUp()) {
            String lang1Text = Lang.get("alineacion", "ya_tienes_recomendada");
            String lang2Text = Lang.get("comun", "btn_aceptar");
            view.showAlreadyBestLineUpDialog(lang1Text, lang2Text);
        } else {
            view.launchBestLineUp(lineUpRoster);
        }
    }

    @Override
    public void onSwitchedToBestLineUp() {
        // Renders the current lineUpRoster object again, then enters editing mode so the change
        // has to be saved.
        view.renderRoster(lineUpRoster, isOffensiveLine);
        view.setEditingModeEnabled();
        view.hideTutorial();
        showTutorialLineUpSaveIfNeeded();
    }

    private void showTutorialLineUpSaveIfNeeded() {
        if(!MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialAlineacion))
            return;

        view.launchTutorial();
    }

    @Override
    public void onSaveButtonClick() {
        // The loading indicator stays visible until onSaveLineUpSuccess hides it.
        view.showLoading();
        saveLineUp.execute(lineUpRoster, this);
    }

    @Override
    public void onSaveLineUpSuccess() {
        view.hideLoading();
        view.setEditingModeDisabled();

        // Once the tutorial is finished, a dialog confirms the save; during the tutorial the
        // OnMissionsUpdate event is posted instead and no dialog appears.
        if(MissionController.getInstance().isTutorialFinished()) {
            String lang1Text = Lang.get(R.string.alerts_lineupSavedOk);
            String lang2Text = Lang.get(R.string.alerts_goodJob);
            // The argument order follows the view's signature: the goodJob text goes first and the
            // saved-ok text second.
            view.showOnSaveLineUpSuccessDialog(lang2Text, lang1Text);
        } else
            EventBus.getDefault().post(new OnMissionsUpdate());
    }

    @Override
    public void onTabTouch() {
        // Warns whether or not the lineup has unsaved changes; editing mode is not checked here.
        view.showOnExitWithUnsavedLineUpWarningDialog();
    }

    @Override
    public void onEditingModeChanged() {
        // Back stays locked for as long as the view reports editing mode.
        if(view.isEditingMode())
            view.lockBack();
        else
            view.unlockBack();
    }

    @Override
    public void onOffensiveLineButtonClick() {
        if(isOffensiveLine)
            return;

        isOffensiveLine = true;
        loadTabButtons();
        renderRoster();
    }

    @Override
    public void onDefensiveLineButtonClick() {
        if(!isOffensiveLine) return;

        // Without the defensive unlock, the dialog is shown and isOffensiveLine stays true.
        if(!Usuario.getInstance().isDefensiveUnlocked()) {
            String notAvailableText = Lang.get("alineacion", "not_available_league_level");
            view.showNotAvailableDefensiveLineDialog(notAvailableText);
            return;
        }

        isOffensiveLine = false;
        loadTabButtons();
        renderRoster();
    }

    @Override
    public void onSoldPlayer() {
        // After a sale the roster is rebuilt from the user's current plantilla, and the selected
        // line is kept.
        loadFirstSteps();
    }

    @Override
    public void onUserRefresh() {
        view.hideLoading();
        // Clearing the flag first makes the recursive initialize call take the roster-building
        // branch, which avoids a refresh loop.
        hasToRefreshUser = false;
        initialize();
    }
}
