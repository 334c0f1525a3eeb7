/*
 * Presents the starter pack screen by sending purchase and player-list requests to three
 * interactors and passing their callbacks back to the view. setView must run before any action,
 * because every method goes through the cast view field. The buy path depends on the current Promo
 * bundle type. Type 5 saves the chosen players first, type 3 requests a promo offer, and any other
 * type buys directly.
 */
package com.fennenex.core.starterpack.presenter;

import com.fennenex.core.starterpack.interactor.GetPromoOffer;
import com.fennenex.core.starterpack.interactor.GetPromoOfferImpl;
import com.fennenex.core.starterpack.interactor.GetSelectPlayerList;
import com.fennenex.core.starterpack.interactor.GetSelectPlayerListImpl;
import com.fennenex.core.starterpack.interactor.SetSelectedPlayer;
import com.fennenex.core.starterpack.interactor.SetSelectedPlayerImpl;
import com.fennenex.core.starterpack.model.LoadSelectPlayerListResponse;
import com.fennenex.data.Jugador;
import com.fennenex.data.promotions.Promo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;

import org.json.JSONObject;

public class StarterpackFragmentPresenterImpl extends BasePresenterImpl implements StarterpackFragmentPresenter,
        GetPromoOffer.Callback, GetSelectPlayerList.Callback, SetSelectedPlayer.Callback {

    StarterpackFragmentView view;

    private GetPromoOffer getPromoOffer;
    private GetSelectPlayerList getSelectPlayerList;
    private SetSelectedPlayer setSelectedPlayer;

    public StarterpackFragmentPresenterImpl() {
        this.getPromoOffer = new GetPromoOfferImpl();
        this.getSelectPlayerList = new GetSelectPlayerListImpl();
        this.setSelectedPlayer = new SetSelectedPlayerImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Casts to this screen's own view type, so passing any other BaseView throws
        // ClassCastException here.
        this.view = (StarterpackFragmentView) view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onBuyListener() {
        if (Promo.getInstance().getBundle().getType() == 5) {
            // For bundle type 5, the purchase does not start here; it waits for
            // onSetSelectPlayerSuccess after the selected player ids are saved.
            setSelectedPlayer.execute(view.getStringPlayerIds(), this);
        } else if (Promo.getInstance().getBundle().getType() == 3) {
            getPromoOffer.execute(Promo.getInstance().getId(), this);
        } else {
            view.buyBundle();
        }
    }

    @Override
    public void getPlayerSelectList() {
        // The loading indicator stays visible until onSetSelectPlayerListSuccess hides it.
        view.showLoading();
        getSelectPlayerList.execute(Promo.getInstance().getId(), this);
    }


    @Override
    public void onSetPromoOfferSuccess(JSONObject jsonObject) {
        view.onPurchaseSuccess(jsonObject);
    }

    @Override
    public void onSetSelectPlayerListSuccess(LoadSelectPlayerListResponse loadSelectPlayerListResponse) {
        view.hideLoading();

        // The cast holds because the response builds its list as an ArrayList; if parsing failed,
        // null is passed on.
        view.setPlayerList((ArrayList<Jugador>) loadSelectPlayerListResponse.getPlayers());
        view.launchPlayerSelect();
    }

    @Override
    public void onSetSelectPlayerSuccess() {
        view.buyBundle();
    }
}
