/*
 * Screen operations the tournament map presenter calls: loading the regular map by pack id,
 * listing a pack's tournaments, showing the corner image URL and setting the title.
 */
package com.fennenex.core.tournaments.tournamentmap.presenter;

import com.fennenex.core.events.presenter.EventGameModeBaseView;
import com.fennenex.data.tournaments.TorneoPack;

import org.json.JSONArray;

public interface TournamentMapFragmentView extends EventGameModeBaseView {
    void loadRegularTournamentMap(int torneoPackId);

    void loadTournaments(JSONArray tournaments, TorneoPack tournamentPack);

    void loadTournamentCornerImage(String imageUrl);

    void setTournamentName(String tournamentName);
}
