/*
 * Presents a regular tournament and leaves fetching and match play to the view. It only checks the
 * user's energy before play and sends finishing to the regular map for the pack's id.
 */
package com.fennenex.core.tournaments.tournamentinside.presenter.regular;

import com.fennenex.core.tournaments.tournamentinside.presenter.base.AbstractTournamentInsideFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamentinside.presenter.base.BaseTournamentInsideFragmentPresenter;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.presenter.BaseView;

public class RegularTournamentInsideFragmentPresenterImpl extends AbstractTournamentInsideFragmentPresenterImpl implements BaseTournamentInsideFragmentPresenter {

    private RegularTournamentInsideFragmentView view;

    private TorneoPack pack;

    public RegularTournamentInsideFragmentPresenterImpl(TorneoPack pack) {
        this.pack = pack;
    }

    @Override
    public void setView(BaseView view){
        super.setView(view);

        this.view = (RegularTournamentInsideFragmentView) view;
    }

    @Override
    public void initialize() {
        // Here fetching is the view's job, unlike in the events presenter.
        view.fetchRegularTournament();
    }

    @Override
    public void onPlayMatchButtonClick(boolean isFinalPhase) {

        // Energy equal to the cost is enough: with energy 5 and cost 5 the match plays, while with
        // 4 the no-energy error shows.
        if(Usuario.getInstance().getEnergia() < Config.config_torneos_coste_partido) {
            view.showNoEnergyError();
        }
        else {
            view.playRegularTournamentMatch(isFinalPhase);
        }

    }

    @Override
    public void onTournamentFinished() {
        view.closeMapFragment();
        // Uses the id of the pack passed to the constructor.
        view.launchRegularMapTournament(pack.getId());
    }

    @Override
    public boolean hasToShowEventsHeader() {
        return false;
    }
}
