/*
 * Lists what the renewals presenter can ask of its screen: colours and the shield image, texts,
 * the accumulated-days value, replacing the player list, showing or hiding the empty state, a
 * success message, and an enabled and a disabled state for each of eight position filters. The
 * four defensive filters also have a hide method, which the presenter calls at startup when the
 * user lacks defensive access. Numbers arrive already formatted as strings.
 */
package com.fennenex.core.renewals.userrenewals.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface UserRenewalsFragmentView extends BaseView {
    void loadBackgroundColor(int colorPrimary);
    void loadShieldImage(String shieldFileName);
    void closeFragment();
    void setTitleText(String title);
    void setAccDaysText(String text);
    void setAccDaysValue(String value);
    /**
     * Given the full new list on each successful fetch.
     */
    void refreshPlayers(List<Jugador> players);
    void setFilterQuarterbacksEnabled();
    void setFilterQuarterbacksDisabled();
    void setFilterOffensiveLineEnabled();
    void setFilterOffensiveLineDisabled();
    void setFilterBackAndReceiversEnabled();
    void setFilterBackAndReceiversDisabled();
    void setFilterKickersEnabled();
    void setFilterKickersDisabled();
    void setNoPlayerToRenewalText(String text);
    void showNoPlayerToRenewal();
    void hideNoPlayerToRenewal();
    void showSuccessRenewedMessage(String msg);

    void setFilterDefensiveLineEnabled();
    void setFilterDefensiveLineDisabled();
    void hideFilterDefensiveLineDisabled();

    void setFilterLineBackersEnabled();
    void setFilterLineBackersDisabled();
    void hideFilterLineBackersDisabled();

    void setFilterDefensiveBacksEnabled();
    void setFilterDefensiveBacksDisabled();
    void hideFilterDefensiveBacksDisabled();

    void setFilterPunterEnabled();
    void setFilterPunterDisabled();
    void hideFilterPunterDisabled();
}
