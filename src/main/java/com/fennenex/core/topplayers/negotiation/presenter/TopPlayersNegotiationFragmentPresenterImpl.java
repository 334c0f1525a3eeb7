/*
 * Adapts the shared player-transaction negotiation presenter to top players. The title background,
 * add/remove button and bar all take the principal team color, and the coins and cash color is
 * black. Shield and player images come from CDN file names resolved through
 * Config.cdn.getFullName. It also supplies the top-player interactors for loading the negotiation
 * and saving the selected player, the section title, and the screen and player background
 * drawables.
 */
package com.fennenex.core.topplayers.negotiation.presenter;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenterImpl;
import com.fennenex.core.topplayers.negotiation.interactor.GetNegotiationTopPlayersImpl;
import com.fennenex.core.topplayers.negotiation.interactor.SaveSelectedTopPlayerImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class TopPlayersNegotiationFragmentPresenterImpl
        extends PlayerTransactionNegotiationFragmentPresenterImpl {

    public TopPlayersNegotiationFragmentPresenterImpl(PlayerTransaction playerTransaction) {
        super(playerTransaction);
    }

    @Override
    protected int getTitleBackgroundColor() {
        return Functions.getColorPrincipalTeam();
    }

    @Override
    protected int getAddRemoveButtonColor() {
        return Functions.getColorPrincipalTeam();
    }

    @Override
    protected int getBarColor() {
        return Functions.getColorPrincipalTeam();
    }

    @Override
    protected int getCoinsCashColor() {
        // Resolved through the attached view's Context, so a view must be present.
        // Context.getColor needs API level 23 or later.
        return view.getContext().getColor(android.R.color.black);
    }

    @Override
    protected String getShieldUrl(int leagueId) {
        // For leagueId 3 the requested file is home_logo_league_right_3.png.
        return Config.cdn.getFullName(String.format("home_logo_league_right_%s.png", leagueId));
    }

    @Override
    protected void loadPlayer() {
        // For transaction id 42 the file name is tp_42.png; the view receives the full CDN URL and
        // loads it.
        String url = Config.cdn.getFullName(String.format("tp_%s.png", playerTransaction.getId()));
        view.loadPlayerImage(url);
    }

    @Override
    protected String getSectionTitleText() {
        return Lang.get("seccion", "top_players");
    }

    @Override
    protected GetNegotiatingPlayerTransaction obtainGetNegotiationInteractor() {
        return new GetNegotiationTopPlayersImpl();
    }

    @Override
    protected SaveSelectedPlayerTransaction obtainSaveSelectedInteractor() {
        return new SaveSelectedTopPlayerImpl();
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.top_players_bg;
    }

    @Override
    protected int getPlayerBackgroundResId() {
        return R.drawable.top_players_grid;
    }

}
