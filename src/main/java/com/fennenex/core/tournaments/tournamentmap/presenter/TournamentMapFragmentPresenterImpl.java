/*
 * Drives the tournament map screen in one of two modes chosen by type. For TYPE_ESPORT, initialize
 * shows loading and fetches the pack through GetTournamentPack. The success callback hides
 * loading, wraps the id and name in a TorneoPack and passes it to onTournamentLoaded, which sets
 * the corner image, the title and the tournament list. Any other type skips the fetch and asks the
 * view to load the regular map by packId. setView must run before initialize, because both paths
 * call the view.
 */
package com.fennenex.core.tournaments.tournamentmap.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.presenter.EventGameModeBasePresenterImpl;
import com.fennenex.core.tournaments.tournamentmap.interactor.GetTournamentPack;
import com.fennenex.core.tournaments.tournamentmap.interactor.GetTournamentPackImpl;
import com.fennenex.core.tournaments.tournamentmap.model.GetTournamentPackEntity;
import com.fennenex.data.Config;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.presenter.BaseView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentMapFragmentPresenterImpl extends EventGameModeBasePresenterImpl
        implements TournamentMapFragmentPresenter, GetTournamentPack.Callback {
    private static final int TYPE_ESPORT = 1;
    private TournamentMapFragmentView view;
    private GetTournamentPack getTournamentPack;
    private int type;
    private int packId;

    public TournamentMapFragmentPresenterImpl(int type, int packId, Event event) {
        this.packId = packId;
        this.type = type;
        this.event = event;
        getTournamentPack = new GetTournamentPackImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The view must be a TournamentMapFragmentView; any other BaseView fails this cast.
        this.view = (TournamentMapFragmentView) view;
    }

    @Override
    public void initialize() {
        loadType();
    }

    private void loadType() {
        if (type != TYPE_ESPORT)
            view.loadRegularTournamentMap(packId);
        else
            fetchEventTournamentData();
    }

    private void fetchEventTournamentData() {
        view.showLoading();
        getTournamentPack.execute(packId, this);
    }

    @Override
    public void onUpdatedTournaments() {
        view.loadRegularTournamentMap(packId);
    }

    @Override
    public boolean hasToShowEventsHeader() {
        return TYPE_ESPORT == type;
    }

    @Override
    public void onTournamentLoaded(JSONArray tournaments, TorneoPack tournamentPack) {
        loadTournamentCornerImage(tournamentPack.getId());
        view.setTournamentName(tournamentPack.getName());
        view.loadTournaments(tournaments, tournamentPack);
    }

    @Override
    public void onGetTournamentPackSuccess(GetTournamentPackEntity getTournamentPackEntity) {
        view.hideLoading();
        loadEventTournament(getTournamentPackEntity);
    }

    private void loadEventTournament(GetTournamentPackEntity getTournamentPackEntity) {
        // The TorneoPack starts from an empty JSONObject, and only its id and name are set
        // afterwards.
        TorneoPack torneoPack = new TorneoPack(new JSONObject());
        torneoPack.setId(getTournamentPackEntity.getId());
        torneoPack.setName(getTournamentPackEntity.getName());
        onTournamentLoaded(getTournamentPackEntity.getTournaments(), torneoPack);
    }

    private void loadTournamentCornerImage(int packId) {
        // Example: the esport type with pack id 7 gives "event_tournaments_esquina_pack_07.png",
        // while another type with id 123 gives "tournaments_esquina_pack_123.png", because %02d
        // only pads up to two digits. Config.cdn then expands the name into a full URL.
        String cornerImageUrl = String.format(Locale.US,
                "%stournaments_esquina_pack_%02d.png",
                type == TYPE_ESPORT ? "event_" : "",
                packId);
        view.loadTournamentCornerImage(Config.cdn.getFullName(cornerImageUrl));
    }

    @Override
    public int getPackIdOrEventGameId() {
        // Returns packId in both modes.
        return packId;
    }
}
