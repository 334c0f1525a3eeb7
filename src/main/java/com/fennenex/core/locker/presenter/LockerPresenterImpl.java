/*
 * Drives the locker: it shows the shirts from the shared shop data and buys or equips one on
 * request. initialize fetches the shop data when Tienda.shopData is null, and on the next
 * main-loop turn shows whatever shirts are there. onGetShopSuccess rebuilds the list from
 * Tienda.shopData once the fetch succeeds. buy and equip remember the shirt, hide the popup and
 * show loading before calling the server, and their success callbacks undo that. Because view is
 * cleared on onDestroyView, late callbacks check it first.
 */
package com.fennenex.core.locker.presenter;

import android.os.Handler;
import android.os.Looper;

import com.fennenex.core.Tienda;
import com.fennenex.core.locker.model.LockerShirtData;
import com.fennenex.core.shop.interactor.GetShop;
import com.fennenex.core.shop.interactor.GetShopImpl;
import com.fennenex.core.shop.model.ShopData;
import com.fennenex.core.shop.shopsection.interactor.BuyJersey;
import com.fennenex.core.shop.shopsection.interactor.BuyJerseyImpl;
import com.fennenex.core.shop.shopsection.interactor.SuitUpJersey;
import com.fennenex.core.shop.shopsection.interactor.SuitUpJerseyImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class LockerPresenterImpl extends BasePresenterImpl implements LockerPresenter, BuyJersey.Callback, SuitUpJersey.Callback, GetShop.Callback {

    private LockerView view;
    /**
     * The shirt of the request in flight, read by the success callbacks; a second buy or equip
     * before the first answers replaces it.
     */
    private LockerShirtData pendingShirt;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LockerView) view;
    }

    @Override
    public void initialize() {
        // Without shop data yet, it is fetched and the shirts are shown once it arrives.
        if (Tienda.shopData == null) new GetShopImpl().execute(this);
        // The locker builds its grid after initialize returns: the shirts are shown once it is built.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (view != null) view.showShirts(loadShirts());
        });
    }

    /**
     * The shirts are the "jerseys" list of the shop data; without shop data the list is empty.
     */
    private List<LockerShirtData> loadShirts() {
        final JSONArray jerseys = Tienda.shopData == null ? null : Tienda.shopData.optJSONArray("jerseys");
        if (jerseys == null) return new ArrayList<>();

        final List<LockerShirtData> shirts = new Gson().fromJson(jerseys.toString(),
                new TypeToken<List<LockerShirtData>>() {}.getType());
        return shirts == null ? new ArrayList<>() : shirts;
    }

    @Override
    public void onGetShopSuccess(ShopData shopData) {
        if (view != null) view.showShirts(loadShirts());
    }

    @Override
    public void buy(LockerShirtData shirt) {
        pendingShirt = shirt;
        view.hidePopup();
        view.showLoading();
        new BuyJerseyImpl().execute(shirt.getIdShirt(), this);
    }

    @Override
    public void equip(LockerShirtData shirt) {
        pendingShirt = shirt;
        view.hidePopup();
        view.showLoading();
        new SuitUpJerseyImpl().execute(shirt.getIdShirt(), this);
    }

    @Override
    public void onBuyJerseySuccess() {
        if (view == null) return;
        view.hideLoading();
        view.showPopup();
        // The shirt is marked owned before it is passed on, so the post-buy screen receives it
        // already owned.
        pendingShirt.setOwned(true);
        view.goToLockerPostBuy(pendingShirt);
    }

    @Override
    public void onSuitUpJerseySuccess() {
        if (view == null) return;
        view.hideLoading();
        view.showPopup();
        view.changeShirt(pendingShirt);
    }

    @Override
    public void onConnectionError(boolean showDialog, String message) {
        // The popup that buy or equip hid is shown again on failure, before the base class reports
        // the error.
        if (view != null) view.showPopup();
        super.onConnectionError(showDialog, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }
}
