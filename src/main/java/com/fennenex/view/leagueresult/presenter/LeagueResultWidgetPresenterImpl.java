/*
 * Decides whether the user's most recently played regular-league match should be shown, and if so
 * pushes its data into the view. Each onLeagueUpdated call reads the RegularLeague singleton,
 * caches the match, round and season in fields, and compares them with a season:round pair kept in
 * default shared preferences. setView must be called before initialize or onLeagueUpdated, since
 * both use the cast view. Once a result has been shown its pair is saved, so the same round is not
 * shown again.
 */
package com.fennenex.view.leagueresult.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.RegularLeague.ItemPartidoRegularLeague;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.List;

public class LeagueResultWidgetPresenterImpl extends BasePresenterImpl implements LeagueResultWidgetPresenter
{
    /**
     * Preference key holding the last shown result as season:round text, for example 5:6.
     */
    private static final String PARAM_LEAGUE_MATCH_RESULT = "param_league_match_result";
    private LeagueResultWidgetView view;
    /**
     * These three fields are filled by loadLeagueInfo and read by the later steps of the same
     * onLeagueUpdated call.
     */
    private ItemPartidoRegularLeague leagueMatch;
    private int seasonId;
    private int round;

    public LeagueResultWidgetPresenterImpl()
    {
        // Default Constructor.
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        this.view = (LeagueResultWidgetView) view;
    }

    @Override
    public void initialize()
    {
        view.hideWidget();
    }

    @Override
    public void onLeagueUpdated()
    {
        int enCola = RegularLeague.getInstance().getEn_cola();
        // Only en_cola values other than 1 and 3 allow a result to be shown.
        boolean competitionHasFinished = (enCola != 1 && enCola != 3);
        List<?> jornadas = RegularLeague.getInstance().getJornadasRegular();
        int nextRound = RegularLeague.getInstance().getProxima_jornada();
        // The next round must lie in 0..size of the round list; a null or empty list also blocks
        // display.
        boolean invalidNextRound = (jornadas == null || jornadas.isEmpty() || nextRound < 0 || nextRound > jornadas.size());
        boolean userHasMatchToShow = (competitionHasFinished && !invalidNextRound);

        if( RegularLeague.getInstance().getMiUltimoPartidoJugado() == null || !userHasMatchToShow )
        {
            view.hideWidget();
            return;
        }

        // Must run before the preference check, which compares the freshly cached season and
        // round.
        loadLeagueInfo();

        if( !hasToShowLeagueMatchResult() )
        {
            view.hideWidget();
            return;
        }

        // showWidget inflates the layout and creates the view holder, so it has to precede the
        // loaders; saving comes last so a result only counts as shown after it has been filled in.
        view.showWidget();
        loadResources();
        loadTexts();
        saveMatchData();
    }

    private void saveMatchData()
    {
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        // Season 5 and round 6 are stored as 5:6, the form hasToShowLeagueMatchResult splits on
        // the colon.
        sharedpref.edit().putString(PARAM_LEAGUE_MATCH_RESULT, String.format("%s:%s", seasonId, round)).apply();
    }

    private void loadTexts()
    {
        // Team acronyms come from the global team table keyed by franchise id; scores are passed
        // through the shared number formatter.
        Equipo localTeam = Config.equipos.get(leagueMatch.getLocal().getId_franquicia());
        Equipo awayTeam = Config.equipos.get(leagueMatch.getVisitante().getId_franquicia());

        view.setHomeTeamName(localTeam.getAcronimo());
        view.setAwayTeamName(awayTeam.getAcronimo());
        view.setHomeScore(Functions.formatearNumero(leagueMatch.getLocal().getPuntos()));
        view.setAwayScore(Functions.formatearNumero(leagueMatch.getVisitante().getPuntos()));

        // The user counts as the winner when their user id equals the id of the side
        // obtainWinnerId picks.
        boolean userHasWon = (Usuario.getInstance().getUserId() == obtainWinnerId());
        String leagueResultDescription = Lang.get("league", userHasWon ? "you_won" : "you_lost");
        view.setDescriptionText(leagueResultDescription);
    }

    private int obtainWinnerId()
    {
        int winnerId;

        // Uses >=, so a tie is credited to the home side: 21 to 21 returns the home id.
        if( leagueMatch.getLocal().getPuntos() >= leagueMatch.getVisitante().getPuntos() )
        {
            winnerId = leagueMatch.getLocal().getId();
        }
        else
        {
            winnerId = leagueMatch.getVisitante().getId();
        }

        return winnerId;
    }

    private void loadResources()
    {
        int localIdFranquicia = leagueMatch.getLocal().getId_franquicia();
        view.loadHomeFranchiseColor(Functions.getColorPrincipalTeam(localIdFranquicia));
        int awayIdFranquicia = leagueMatch.getVisitante().getId_franquicia();
        view.loadAwayFranchiseColor(Functions.getColorPrincipalTeam(awayIdFranquicia));
        view.loadHomeShield(localIdFranquicia);
        view.loadAwayShield(awayIdFranquicia);
    }

    private void loadLeagueInfo()
    {
        leagueMatch = RegularLeague.getInstance().getMiUltimoPartidoJugado();
        // The last played match belongs to the round before the next one, so a next round of 7
        // gives round 6.
        round = RegularLeague.getInstance().getProxima_jornada() - 1;
        seasonId = RegularLeague.getInstance().getTemporada();
    }

    private boolean hasToShowLeagueMatchResult()
    {
        // Rounds below 2 never show a result, so a next round of 2 or less keeps the widget
        // hidden.
        if( round < 2 )
        {
            return false;
        }

        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        // With nothing saved, the default is the current season with round 0, so a first check for
        // round 2 or later passes; a stored value that is not two integers joined by a colon makes
        // parseInt throw.
        String[] roundData = sharedpref.getString(PARAM_LEAGUE_MATCH_RESULT, String.format("%s:0", seasonId)).split(":");

        int savedSeasonId = Integer.parseInt(roundData[0]);
        int savedRound = Integer.parseInt(roundData[1]);

        boolean isCurrentSeason = (seasonId == savedSeasonId);
        boolean isCurrentRound = (round == savedRound);
        // Shows when either season or round differs: saved 5:6 against current 5:6 returns false,
        // while current 5:7 or 6:6 returns true.
        return (!isCurrentSeason || !isCurrentRound);
    }

}
