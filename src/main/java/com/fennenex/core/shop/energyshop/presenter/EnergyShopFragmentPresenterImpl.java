/*
 * Drives the energy shop screen: the paid energies list, read from the shop JSON, and two tabs,
 * buy and free, whose colours, section and countdown it sets on the view. initialize renders the
 * paid list, fetches shop data first when none is cached, and opens the tab given to the
 * constructor. The free tab copies the free energy items from AdsManagerSingleton and starts the
 * view's countdown, whose text onCountdownTimerUpdate refreshes. The view is dropped in
 * onDestroyView, after which shop replies and countdown updates leave it untouched.
 */
package com.fennenex.core.shop.energyshop.presenter;

import android.graphics.Color;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.Tienda;
import com.fennenex.core.shop.energyshop.model.EnergyFreeItem;
import com.fennenex.core.shop.interactor.GetShop;
import com.fennenex.core.shop.interactor.GetShopImpl;
import com.fennenex.core.shop.model.ShopData;
import com.fennenex.data.Equipamiento;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class EnergyShopFragmentPresenterImpl extends BasePresenterImpl implements EnergyShopFragmentPresenter, GetShop.Callback {

    private static final int TAB_BUY_ENERGY = 0;
    private static final int TAB_FREE_ENERGY = 1;

    // Same tab colours as the coins/cash shop: the active tab is white with dark text.
    private static final int ACTIVE_BACKGROUND = Color.parseColor("#ffffff");
    private static final int ACTIVE_TEXT = Color.parseColor("#2f2f2f");
    private static final int INACTIVE_BACKGROUND = Color.parseColor("#2f2f2f");
    private static final int INACTIVE_TEXT = Color.parseColor("#ffffff");

    private EnergyShopFragmentView view;
    private final int initialTab;
    /**
     * -1 matches no tab, so the first selection made by initialize is never skipped by the early
     * return.
     */
    private int currentTab = -1;
    /**
     * The free items currently shown; the countdown re-renders them once capping ends, and an
     * empty list stops it.
     */
    private List<EnergyFreeItem> freeEnergyItems = new ArrayList<>();

    /**
     * tab: 0 opens the buy tab, 1 the free energy tab.
     */
    public EnergyShopFragmentPresenterImpl(int tab) {
        this.initialTab = tab;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EnergyShopFragmentView) view;
    }

    @Override
    public void initialize() {
        // Opened from the header before the Store fetched the shop data: it is fetched here.
        if (Tienda.shopData == null) new GetShopImpl().execute(this);
        // Renders at once with whatever is cached, which is an empty list when shopData is null;
        // onGetShopSuccess renders again after the fetch.
        view.renderItems(loadEnergies());
        if (initialTab == TAB_FREE_ENERGY) {
            onFreeEnergyTabButtonClick();
        } else {
            onBuyEnergyTabButtonClick();
        }
    }

    /**
     * The paid energies are the "energies" list of the shop data.
     */
    private List<Equipamiento> loadEnergies() {
        final List<Equipamiento> items = new ArrayList<>();
        // A null shopData, or an energies entry that is missing or not an array, gives an empty
        // list.
        final JSONArray energies = Tienda.shopData == null ? null : Tienda.shopData.optJSONArray("energies");
        if (energies == null) return items;

        for (int i = 0; i < energies.length(); i++) {
            items.add(new Equipamiento(energies.optJSONObject(i)));
        }
        return items;
    }

    @Override
    public void onGetShopSuccess(ShopData shopData) {
        // Reads Tienda.shopData again rather than the argument, and skips rendering once the view
        // is destroyed.
        if (view != null) view.renderItems(loadEnergies());
    }

    @Override
    public void onBuyEnergyTabButtonClick() {
        if (currentTab == TAB_BUY_ENERGY) return;
        currentTab = TAB_BUY_ENERGY;

        view.stopCountdownTimer();
        view.setBuyTabBackgroundColor(ACTIVE_BACKGROUND);
        view.setBuyTabTextColor(ACTIVE_TEXT);
        view.setFreeTabBackgroundColor(INACTIVE_BACKGROUND);
        view.setFreeTabTextColor(INACTIVE_TEXT);
        view.showBuySection();
    }

    @Override
    public void onFreeEnergyTabButtonClick() {
        if (currentTab == TAB_FREE_ENERGY) return;
        currentTab = TAB_FREE_ENERGY;

        view.setBuyTabBackgroundColor(INACTIVE_BACKGROUND);
        view.setBuyTabTextColor(INACTIVE_TEXT);
        view.setFreeTabBackgroundColor(ACTIVE_BACKGROUND);
        view.setFreeTabTextColor(ACTIVE_TEXT);
        view.showFreeSection();

        final List<EnergyFreeItem> items = AdsManagerSingleton.getInstance().getFreeEnergyItems();
        // Copied so the presenter's list is independent of the singleton's; null becomes empty,
        // which makes the first countdown update stop the timer.
        freeEnergyItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        view.renderFreeEnergyItems(freeEnergyItems);
        view.startCountdownTimer();
    }

    @Override
    public void onCountdownTimerUpdate() {
        // With nothing to show, the timer stops until the free tab is opened again.
        if (view == null || freeEnergyItems.isEmpty()) {
            if (view != null) view.stopCountdownTimer();
            return;
        }
        // Seconds left until the energy video capping ends; once it has ended the items are
        // rendered again so the video row becomes usable.
        long delta = AdsCappingManager.getInstance().getTimeToEndCapping(VideoLocation.FREE_ENERGY)
                - System.currentTimeMillis() / 1000;
        // Example: capping ending at second 1000 with the clock at 940 gives a delta of 60, shown
        // formatted; at 1005 the delta is -5, and the items are rendered again on that update and
        // on every later one.
        view.setTextCountdown(Functions.getFormattedTextFromSecsChrono(delta));
        if (delta < 0) view.renderFreeEnergyItems(freeEnergyItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }
}
