/*
 * Display operations that the lineup presenter calls: setting texts, colors and images, rendering
 * the roster for one line, toggling the two line tab buttons, switching editing mode and back
 * locking, and launching the tutorials, the player profile, the best-lineup view and the dialogs.
 */
package com.fennenex.core.lineup.presenter;

import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface LineUpFragmentView extends BaseView {

    void loadNotBestLineUpButtonMode();

    void loadBestLineUpButtonMode();

    void setSectionText(String sectionName);

    void setBenchText(String benchPlayers);

    void setOffensiveLineButtonText(String offensiveLine);

    void setDefensiveLineButtonText(String defensiveLine);

    void setPowerRosterLabelText(String powerRoster);

    void setPowerRosterValueText(String powerRosterValue);

    void setSaveButtonText(String saveLineUp);

    void setPowerRosterBackgroundColor(int color);

    void loadLeftLogoImage(String url);

    void showBestLineUpButton();

    void loadFieldBackgroundImage(String fullName);

    /**
     * isOffensiveMode true renders the offensive line and false renders the defensive one.
     */
    void renderRoster(LineUpRoster lineUpRoster, boolean isOffensiveMode);

    void loadKickerBackgroundImage(int kicker);

    void disableDefensiveLineButton();

    void disableOffensiveLineButton();

    void enableOffensiveLineButton(int selectedColor);

    void enableDefensiveLineButton(int selectedColor);

    void launchTutorial();

    void launchPlayerProfile(Jugador jugador);

    void hideTutorial();

    boolean isEditingMode();

    void launchBestLineUp(LineUpRoster actualRoster);

    void setEditingModeEnabled();

    void startTutorialAnimations();

    void showOnExitWithUnsavedLineUpWarningDialog();

    /**
     * The presenter passes the good-job text as langText2 and the saved-ok text as langText1.
     */
    void showOnSaveLineUpSuccessDialog(String langText2, String langText1);

    void setEditingModeDisabled();

    void lockBack();

    void unlockBack();

    void showNotAvailableDefensiveLineDialog(String langText);

    void showAlreadyBestLineUpDialog(String langText1, String langText2);
}
