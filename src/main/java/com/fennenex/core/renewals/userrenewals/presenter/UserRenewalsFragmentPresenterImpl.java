/*
 * Runs the renewals screen. It keeps one flag per position code, asks GetRenewablePlayers for the
 * matching players, and pushes results, texts and filter states to the view. setView must be
 * called before initialize, because every method uses the cast view field. Each filter toggle
 * flips one flag, updates that filter's button and fetches again, passing the same filters object
 * every time. A renewal runs AddContractDays; on success the presenter shows a message and fetches
 * again, so the list and the accumulated-days value are reloaded.
 */
package com.fennenex.core.renewals.userrenewals.presenter;

import android.util.SparseBooleanArray;

import com.fennenex.core.renewals.userrenewals.interactor.AddContractDays;
import com.fennenex.core.renewals.userrenewals.interactor.AddContractDaysImpl;
import com.fennenex.core.renewals.userrenewals.interactor.GetRenewablePlayers;
import com.fennenex.core.renewals.userrenewals.interactor.GetRenewablePlayersImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.List;
import java.util.Locale;

public class UserRenewalsFragmentPresenterImpl extends BasePresenterImpl implements UserRenewalsFragmentPresenter,
                                                                                    GetRenewablePlayers.Callback,
                                                                                    AddContractDays.Callback {

    /**
     * Set by the cast in setView; a view that does not implement UserRenewalsFragmentView causes a
     * ClassCastException there.
     */
    private UserRenewalsFragmentView view;

    /*
        Filters
     */
    private SparseBooleanArray filters;

    /*
        Interactors
     */
    private GetRenewablePlayers getRenewablePlayers;
    private AddContractDays addContractDays;

    public UserRenewalsFragmentPresenterImpl () {
        initializeFilters();
        getRenewablePlayers = new GetRenewablePlayersImpl();
        addContractDays = new AddContractDaysImpl();
    }

    /**
     * All eight codes start true, so the first fetch includes every position. These are the same
     * codes that GetRenewablePlayersImpl checks.
     */
    private void initializeFilters() {
        filters = new SparseBooleanArray();
        filters.put(1, true);
        filters.put(2, true);
        filters.put(3, true);
        filters.put(7, true);
        filters.put(4, true);
        filters.put(5, true);
        filters.put(6, true);
        filters.put(8, true);
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (UserRenewalsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        // Shown straight away from the user's stored data and shown again after each successful
        // fetch.
        view.setAccDaysValue(String.format(Locale.getDefault(), "%,d", Usuario.getInstance().getRenewalsDaysLeft()));
        fetchPlayers();

        // Without defensive access, the four defensive filter buttons are hidden. Their flags stay
        // true, so players at positions 4, 5, 6 and 8 still pass the filter.
        if (!Usuario.getInstance().isDefensiveUnlocked()) {
            view.hideFilterDefensiveLineDisabled();
            view.hideFilterLineBackersDisabled();
            view.hideFilterDefensiveBacksDisabled();
            view.hideFilterPunterDisabled();
        }
    }

    private void fetchPlayers() {
        // The loading indicator is hidden only in the success callback.
        view.showLoading();
        getRenewablePlayers.execute(filters, this);
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("contracts", "contracts_info"));
        view.setAccDaysText(Lang.get("contracts", "earned_days"));
        view.setNoPlayerToRenewalText(Lang.get("contracts", "no_tienes_jugadores"));
    }

    private void loadResources() {
        int colorPrimary = Functions.getColorPrincipalTeam();
        view.loadBackgroundColor(colorPrimary);
        String shieldFileName = "select_team_logo_";
        // Franchise ids below 10 get a leading zero: 7 gives "select_team_logo_07.png" and 12
        // gives "select_team_logo_12.png". The CDN then builds the full name.
        shieldFileName += (Config.id_franquicia < 10) ? "0" : "";
        shieldFileName += Config.id_franquicia + ".png";
        shieldFileName = Config.cdn.getFullName(shieldFileName);
        view.loadShieldImage(shieldFileName);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onSwipeRefresh() {
        fetchPlayers();
    }

    @Override
    public void onFilterQuarterbacksButtonClick() {
        // The flag is flipped first and then read back, so the button shows the new state before
        // the refetch.
        filters.put(1, !filters.get(1));
        if (filters.get(1)) {
            view.setFilterQuarterbacksEnabled();
        } else {
            view.setFilterQuarterbacksDisabled();
        }
        fetchPlayers();
    }

    @Override
    public void onFilterOffensiveLineButtonClick() {
        filters.put(2, !filters.get(2));
        if (filters.get(2)) {
            view.setFilterOffensiveLineEnabled();
        } else {
            view.setFilterOffensiveLineDisabled();
        }
        fetchPlayers();
    }

    @Override
    public void onFilterBackAndReceiversButtonClick() {
        filters.put(3, !filters.get(3));
        if (filters.get(3)) {
            view.setFilterBackAndReceiversEnabled();
        } else {
            view.setFilterBackAndReceiversDisabled();
        }
        fetchPlayers();
    }

    @Override
    public void onFilterKickersButtonClick() {
        filters.put(7, !filters.get(7));
        if (filters.get(7)) {
            view.setFilterKickersEnabled();
        } else {
            view.setFilterKickersDisabled();
        }
        fetchPlayers();
    }

    @Override
    public void onGetRenewablePlayersSuccess(List<Jugador> players) {
        view.hideLoading();
        // Read again on every successful fetch, so the value follows any change to the user's
        // accumulated days since the last fetch.
        view.setAccDaysValue(String.format(Locale.getDefault(), "%,d", Usuario.getInstance().getRenewalsDaysLeft()));
        // The adapter also clears all chosen day counts, so every row starts again at 0.
        view.refreshPlayers(players);

        if (players.isEmpty()) {
            view.showNoPlayerToRenewal();
        } else {
            view.hideNoPlayerToRenewal();
        }
    }

    @Override
    public void onRenegotiateButtonClick(int days, Jugador player) {
        // Loading stays visible through the renewal; on success, fetchPlayers runs and its success
        // callback hides it.
        view.showLoading();
        addContractDays.execute(days, player, this);
    }

    @Override
    public void onAddContractDaysSuccess(Jugador jugador, int days) {
        String msg = Lang.get("contracts", "msg_renew_player");
        // The shown total is the player's current days left plus the days added, e.g. 12 + 18
        // shows "30". The player's name is upper-cased.
        msg = Functions.replaceText(msg, jugador.getNombreCompleto().toUpperCase(), String.format(Locale.getDefault(), "%,d", jugador.getDaysLeft() + days));
        view.showSuccessRenewedMessage(msg);
        fetchPlayers();
    }

    @Override
    public void onFilterDefensiveLine() {
        // Code 4 is the defensive line filter; the three handlers below it follow the same flip,
        // update and refetch pattern for codes 5, 6 and 8.
        filters.put(4, !filters.get(4));
        if (filters.get(4)) {
            view.setFilterDefensiveLineEnabled();
        } else {
            view.setFilterDefensiveLineDisabled();
        }
        fetchPlayers();
    }

    @Override
    public void onFilterLineBackers() {
        filters.put(5, !filters.get(5));
        if (filters.get(5)) {
            view.setFilterLineBackersEnabled();
        } else {
            view.setFilterLineBackersDisabled();
        }
        fetchPlayers();
    }

    @Override
    public void onFilterDefensiveBacks() {
        filters.put(6, !filters.get(6));
        if (filters.get(6)) {
            view.setFilterDefensiveBacksEnabled();
        } else {
            view.setFilterDefensiveBacksDisabled();
        }
        fetchPlayers();
    }

    @Override
    public void onFilterPunter() {
        filters.put(8, !filters.get(8));
        if (filters.get(8)) {
            view.setFilterPunterEnabled();
        } else {
            view.setFilterPunterDisabled();
        }
        fetchPlayers();
    }
}
