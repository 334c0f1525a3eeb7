/*
 * Specializes the player transaction confirmation presenter for top-player negotiations. The
 * superclass calls these overrides to get the colors, shield image URL, header icon and the
 * interactor that closes the negotiation. The main color is fixed and the secondary follows the
 * user's team.
 */
package com.fennenex.core.topplayers.confirmation.presenter;

import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenterImpl;
import com.fennenex.core.topplayers.confirmation.interactor.CloseTopPlayerNegotiationImpl;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class TopPlayersConfirmationFragmentPresenterImpl extends PlayerTransactionConfirmationFragmentPresenterImpl {

    public TopPlayersConfirmationFragmentPresenterImpl(NegotiationData negotiationData) {
        super(negotiationData);
    }

    @Override
    protected int getMainColor() {
        // Reads the color through the view's context, so it needs the view to be attached.
        // Context.getColor(int) needs API level 23 or higher.
        return view.getContext().getColor(R.color.red_top_players);
    }

    @Override
    protected int getSecondaryColor() {
        return Functions.getColorPrincipalTeam();
    }

    @Override
    protected String getShieldUrl() {
        // The franchise id is zero-padded to two digits, e.g. id 7 gives "select_team_logo_07.png"
        // and id 12 gives "select_team_logo_12.png", then turned into a full CDN URL.
        return  Config.cdn.getFullName("select_team_logo_" + (Config.id_franquicia < 10 ? "0" : "") +  Config.id_franquicia + ".png");
    }

    @Override
    protected CloseNegotiation obtainCloseNegotiationInteractor() {
        // A new interactor is created on each call, so nothing is shared between calls.
        return new CloseTopPlayerNegotiationImpl();
    }

    @Override
    protected int getHeaderRightResId() {
        return R.drawable.top_players_on;
    }
}
