/*
 * Handles the buy and equip requests from the shop section. Each request stores the item list and
 * the target id in fields, shows loading and starts an interactor with this presenter as its
 * callback. The matching success callback then updates flags on that same stored list and passes
 * it back to the view. A second request made before the first callback arrives replaces the stored
 * list and id. setView must run before initialize and before any request, because those call the
 * view without a null check.
 */
package com.fennenex.core.shop.shopsection.presenter;

import com.fennenex.controllers.MissionController;
import com.fennenex.core.shop.shopsection.interactor.BuyJersey;
import com.fennenex.core.shop.shopsection.interactor.BuyJerseyImpl;
import com.fennenex.core.shop.shopsection.interactor.SuitUpJersey;
import com.fennenex.core.shop.shopsection.interactor.SuitUpJerseyImpl;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Mision;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.List;

public class ShopSectionPresenterImpl extends BasePresenterImpl implements ShopSectionPresenter, BuyJersey.Callback, SuitUpJersey.Callback {

    private ShopSectionView view;
    private List<Equipamiento> items;
    private int jerseyId;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException when the given view does not implement
        // ShopSectionView.
        this.view = (ShopSectionView) view;
    }

    @Override
    public void initialize() {
        // The shop tutorial is shown while the equipment tutorial mission is running.
        if (MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialEquipamiento)) {
            view.launchTutorial();
        }
    }

    @Override
    public void onBuyItem(Equipamiento item, List<Equipamiento> items) {
        this.items = items;
        // onBuyJerseySuccess compares item ids with this id to decide which item becomes owned.
        this.jerseyId = item.getId();
        view.showLoading();
        new BuyJerseyImpl().execute(jerseyId, this);
    }

    @Override
    public void suitUpJersey(int sectorId, List<Equipamiento> items) {
        this.items = items;
        // sectorId is stored as jerseyId, and onSuitUpJerseySuccess compares item ids against it.
        this.jerseyId = sectorId;
        view.showLoading();
        new SuitUpJerseyImpl().execute(jerseyId, this);
    }

    @Override
    public void onBuyJerseySuccess() {
        // After onDestroyView the view is null, so the method returns before touching the stored
        // list.
        if (view == null) return;
        view.hideLoading();
        // Only items whose id equals the bought id are marked owned, and the other items keep
        // their flag; for ids [3, 7] and a purchase of 7, only item 7 changes.
        for (Equipamiento item : items) {
            if (item.getId() == jerseyId) item.setOwned(true);
        }
        view.refreshItems(items);
    }

    @Override
    public void onSuitUpJerseySuccess() {
        if (view == null) return;
        view.hideLoading();
        // Only the equipped jersey stays selected.
        for (Equipamiento item : items) {
            // Each item is set, not just the match, so the previous selection is cleared; for ids
            // [3, 7] and equipping 7, item 3 becomes false and item 7 becomes true.
            item.setSelected(item.getId() == jerseyId);
        }
        view.refreshItems(items);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }
}
