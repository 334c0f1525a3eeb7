/*
 * Drives the contract renewal screen for one player. The constructor decides whether the player is
 * premium and creates the buy and bid interactors. initialize fills the view, and button clicks
 * either close the screen or start a purchase or bid after checking the user's resources. Premium
 * players (legend, player of the day or limited) get a two-button offer paid in cash for player of
 * the day and in shields otherwise. Other players get a bid offer whose layout depends on their
 * bid state. setView must run before initialize, since every step writes to view.
 */
package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.core.renewals.renegotiate.interactor.BidRenewal;
import com.fennenex.core.renewals.renegotiate.interactor.BidRenewalImpl;
import com.fennenex.core.renewals.renegotiate.interactor.BuyRenewal;
import com.fennenex.core.renewals.renegotiate.interactor.BuyRenewalImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class RenegotiateFragmentPresenterImpl extends BasePresenterImpl
        implements
        RenegotiateFragmentPresenter,
        BuyRenewal.Callback,
        BidRenewal.Callback
{

    /*INSTANCE VARIABLES*****************************************************/
    private RenegotiateFragmentView view;
    private Jugador player;
    private boolean isPremium;
    private BuyRenewal buyRenewal;
    private BidRenewal bidRenewal;
    /***************************************************************************/

    public RenegotiateFragmentPresenterImpl(Jugador player)
    {
        this.player = player;
        isPremium = player.isLeyenda() || player.isPlayerOfTheDay() || player.isLimitado();
        buyRenewal = new BuyRenewalImpl();
        bidRenewal = new BidRenewalImpl();
    }

    //region CONTRACT
    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        // The cast requires the view passed here to implement RenegotiateFragmentView; any other
        // BaseView throws a ClassCastException.
        this.view = (RenegotiateFragmentView) view;
    }

    @Override
    public void initialize()
    {
        loadResources();
        loadTexts();
        // Premium players and players with bid state 0 get the offer layout; any other bid state
        // gets the outbid layout.
        if (isPremium || player.getEstado_puja() == 0)
        {
            int shieldIconRes;
            int offerAmount;
            view.showRegularViews();
            if (isPremium)
            {
                view.showTwoButtonsViews();
                // Player of the day is priced in cash; the other premium kinds are priced in
                // shields.
                if (player.isPlayerOfTheDay())
                {
                    shieldIconRes = R.drawable.icon_cash;
                    offerAmount = player.getPrecioPOTD();
                } else
                {
                    shieldIconRes = R.drawable.coins_icon_btn;
                    offerAmount = player.getEscudos();
                }
                view.loadOfferCurrencyImage(shieldIconRes);
                // %,d groups digits by the default locale, so 1500000 shows as 1,500,000 in an
                // English locale.
                view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", offerAmount));
                loadAgent(player, 2);
            } else
            {
                view.showContinueButtonView();
                shieldIconRes = R.drawable.icon_cash;
                view.loadOfferCurrencyImage(shieldIconRes);
                // A fresh bid shows the next price as the offer and the auction bid cost on the
                // pay button.
                offerAmount = player.getPrecio_siguiente();
                view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", offerAmount));
                view.setPayButtonData(
                        String.format(Locale.getDefault(), "%,d", Config.config_coste_puja_subastas),
                        Lang.get("comun", "si"));
                loadAgent(player, 1);
            }
            view.setDescUpper1Text(Lang.get("contracts", "wanna_renew"));
        } else
        {
            view.loadOfferCurrencyImage(R.drawable.icon_cash);
            int offerAmount;
            // State 1 shows the current price, state 2 shows the next price, and any other value
            // shows 0.
            switch (player.getEstado_puja())
            {
            case 1:
                offerAmount = player.getPrecio_actual();
                break;
            case 2:
                offerAmount = player.getPrecio_siguiente();
                break;
            default:
                offerAmount = 0;
                break;
            }
            view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", offerAmount));
            view.showOutbiddenViews();
            view.setPayButtonData(
                    String.format(Locale.getDefault(), "%,d", Config.config_coste_puja_subastas),
                    Lang.get("contracts", "renegotiate"));
            view.showContinueButtonView();
            loadAgent(player, 1);
        }
    }

    private void loadAgent(Jugador player, int position)
    {
        view.loadAgentImage(player, position);
        view.loadAgentDaysImage(player);
    }

    private void loadTexts()
    {
        view.setPlayerName(player.getNombre());
        String title = Lang.get("contracts", "the_contract_ends");
        // The $$$ placeholder in the translated text is replaced by the days left, so 5 days gives
        // a title containing 5.
        title = title.replace("$$$", "" + player.getDaysLeft());
        view.setTitleText(title);
        view.setRenovationOfferText(Lang.get("contracts", "renewal_offer"));
        view.setDescUpper2Text(Lang.get("contracts", "rejected_offer"));
        view.setDescLower2Text(Lang.get("contracts", "improve_offer"));
        view.setCancelButtonText(Lang.get("comun", "no"));
        view.setConfirmButtonText(Lang.get("comun", "si"));
    }

    private void loadResources()
    {
        Integer primaryColor = Functions.getColorPrincipalTeam();
        view.setImageBackgroundColor(primaryColor);
        view.loadPlayer(player);
        String shieldID = "select_team_logo_";
        // Franchise ids below 10 get a leading zero, so id 7 gives select_team_logo_07.png and id
        // 12 gives select_team_logo_12.png.
        if (Config.id_franquicia < 10) shieldID += "0";
        shieldID += Config.id_franquicia;
        shieldID += ".png";
        String shieldUrl = Config.cdn.getFullName(shieldID);
        view.loadShield(shieldUrl);
    }
    //endregion

    //region BUTTONS CLICKS
    @Override
    public void onCloseButtonClick()
    {
        view.closeFragment();
    }

    @Override
    public void onPayButtonClick()
    {
        // A bid needs enough shields for the bid cost and enough budget for the next price.
        // Shields are checked first, so a user short of both sees only the coins error.
        boolean hasEnoughCoins = Usuario.getInstance().getEscudos()
                >= Config.config_coste_puja_subastas;
        if (hasEnoughCoins)
        {
            boolean hasEnoughCash = Usuario.getInstance().getPresupuesto()
                    >= player.getPrecio_siguiente();
            if (hasEnoughCash)
            {
                view.showLoading();
                bidRenewal.execute(player, this);
            } else
            {
                view.showNotEnoughCashError();
            }
        } else
        {
            view.showNotEnoughCoinsError();
        }
    }

    @Override
    public void onCancelButtonClick()
    {
        view.closeFragment();
    }
    //endregion

    //region BUY RENEWAL CALLBACK
    @Override
    public void onBuyRenewalSuccess(Jugador player)
    {
        // The player returned by the buy request replaces the stored one, so the renewal show
        // receives the server's data.
        this.player = player;
        view.hideLoading();
        view.closeFragment();
        view.launchRenewalShow(this.player);
    }
    //endregion

    @Override
    public void onConfirmButtonClick()
    {
        boolean hasEnoughResources = false;
        // Player of the day is paid from the budget at its POTD price. Every other player is paid
        // in shields at its shield price, the same amount initialize shows for premium players.
        if (player.isPlayerOfTheDay())
        {
            if (Usuario.getInstance().getPresupuesto() >= player.getPrecioPOTD())
            {
                hasEnoughResources = true;
            } else
            {
                view.showNotEnoughCashError();
            }
        } else
        {
            if (Usuario.getInstance().getEscudos() >= player.getEscudos())
            {
                hasEnoughResources = true;
            } else
            {
                view.showNotEnoughCoinsError();
            }
        }

        // Loading is shown only when the check passed; the success callback hides it again.
        if (hasEnoughResources)
        {
            view.showLoading();
            buyRenewal.execute(player, this);
        }
    }

    @Override
    public void onBidRenewalSuccess()
    {
        // A bid returns no player data, so unlike a purchase the screen just closes.
        view.hideLoading();
        view.closeFragment();
    }
}
