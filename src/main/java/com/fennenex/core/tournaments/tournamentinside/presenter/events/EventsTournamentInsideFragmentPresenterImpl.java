/*
 * Drives an event tournament screen through interactors. initialize hides the energy cost and
 * fetches the tournament by id; the result replaces the stored tournament and event, and the view
 * loads its rounds. A play click stores the phase and runs the tired-players check with the stored
 * event; onNoAlignedPlayersTired then plays the match, and the updated tournament, event and match
 * JSON reach the view. setView must run before initialize, since every view call uses the cast
 * field.
 */
package com.fennenex.core.tournaments.tournamentinside.presenter.events;

import com.fennenex.core.events.interactor.EventCheckTiredPlayersInteractor;
import com.fennenex.core.events.interactor.EventCheckTiredPlayersInteractorImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.tournaments.tournamentinside.interactor.GetTournament;
import com.fennenex.core.tournaments.tournamentinside.interactor.GetTournamentImpl;
import com.fennenex.core.tournaments.tournamentinside.interactor.PlayTournamentMatch;
import com.fennenex.core.tournaments.tournamentinside.interactor.PlayTournamentMatchImpl;
import com.fennenex.core.tournaments.tournamentinside.presenter.base.AbstractTournamentInsideFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamentinside.presenter.base.BaseTournamentInsideFragmentPresenter;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public class EventsTournamentInsideFragmentPresenterImpl extends AbstractTournamentInsideFragmentPresenterImpl implements
        GetTournament.Callback,
        PlayTournamentMatch.Callback,
        BaseTournamentInsideFragmentPresenter {

    /**
     * The object passed to setView, cast to the events view; null until setView runs.
     */
    private EventsTournamentInsideFragmentView view;

    private TorneoPack pack;
    private Torneo tournament;

    /**
     * Phase from the last play click, kept across the tired-players check so
     * onNoAlignedPlayersTired can pass it on.
     */
    private boolean isFinalPhase;

    private GetTournament getTournament;
    private PlayTournamentMatch playTournamentMatch;
    private EventCheckTiredPlayersInteractor eventCheckTiredPlayersInteractor;

    public EventsTournamentInsideFragmentPresenterImpl(TorneoPack pack, Torneo tournament) {
        super();

        this.pack = pack;
        this.tournament = tournament;

        this.getTournament = new GetTournamentImpl();
        this.playTournamentMatch = new PlayTournamentMatchImpl();
        this.eventCheckTiredPlayersInteractor = new EventCheckTiredPlayersInteractorImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);

        // The cast throws ClassCastException if the view does not implement
        // EventsTournamentInsideFragmentView.
        this.view = (EventsTournamentInsideFragmentView) view;
    }

    @Override
    public void initialize() {
        view.hideEnergyCost();

        fetchEventTournament();
    }


    //REGION GET TOURNAMENT

    private void fetchEventTournament() {
        view.showLoading();
        // Fetches by the id of the tournament held now; on success the returned tournament
        // replaces it.
        getTournament.execute(tournament.getId(), this);
    }

    @Override
    public void onGetTournamentSuccess(Torneo tournament, Event event) {

        // event is the inherited field that the tired-players check and onTournamentFinished read
        // later.
        this.event = event;
        this.tournament = tournament;

        view.hideLoading();

        view.loadRounds(tournament);
    }

    //REGION PLAY TOURNAMENT MATCH

    @Override
    public void onPlayMatchButtonClick(boolean isFinalPhase) {
        this.isFinalPhase = isFinalPhase;
        eventCheckTiredPlayersInteractor.execute(event, this);
    }

    private void playEventTournamentMatch(boolean isFinalPhase) {
        view.showLoading();
        playTournamentMatch.execute(isFinalPhase, tournament.getId(), this);
    }

    @Override
    public void onPlayTournamentMatchSuccess(boolean isFinalPhase, Torneo tournament, JSONObject jsonMatchResult, Event event) {
        this.tournament = tournament;
        this.event = event;

        view.hideLoading();

        view.onMatchTournamentPlayed(isFinalPhase, tournament, jsonMatchResult);
    }

    //REGION OTHER TOURNAMENT METHODS

    @Override
    public void onTournamentFinished() {
        // The id is read first and then passed with the stored event to the map launch.
        int eventGameId = view.getEventGameId();
        view.closeMapFragment();
        view.launchEventsMapTournament(eventGameId, event);
    }

    @Override
    public void onNoAlignedPlayersTired() {
        playEventTournamentMatch(isFinalPhase);
    }

    @Override
    public boolean hasToShowEventsHeader() {
        return true;
    }
}
