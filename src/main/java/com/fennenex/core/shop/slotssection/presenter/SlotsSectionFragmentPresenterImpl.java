/*
 * Drives the slot shop screen. It sets labels, selects the tab matching isOffensiveActive and asks
 * GetSlots for that side's items, which are rendered in onGetSlotsSuccess. A buy click checks the
 * user's balance in the item's currency before showing a confirmation dialog. Confirming runs
 * BuySlot, and success reloads with forceLoad. One GetSlots instance lives as long as the
 * presenter, so its per-side caches serve tab switches. setView must come before initialize.
 */
package com.fennenex.core.shop.slotssection.presenter;

import com.fennenex.core.shop.slotssection.interactor.BuySlot;
import com.fennenex.core.shop.slotssection.interactor.BuySlotImpl;
import com.fennenex.core.shop.slotssection.interactor.GetSlots;
import com.fennenex.core.shop.slotssection.interactor.GetSlotsImpl;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.List;

public class SlotsSectionFragmentPresenterImpl extends BasePresenterImpl implements SlotsSectionFragmentPresenter,
    GetSlots.Callback, BuySlot.Callback {
    private SlotsSectionFragmentView view;
    /**
     * Starts on the offensive side. When defensive is locked, the tab bar is hidden and only
     * offensive remains.
     */
    private boolean isOffensiveActive = true;
    private GetSlots getSlots = new GetSlotsImpl();
    private BuySlot buySlot = new BuySlotImpl();

    @Override
    public void setView(BaseView v) {
        super.setView(v);
        this.view = (SlotsSectionFragmentView) v;
    }

    @Override
    public void initialize() {
        loadTexts();
        refreshTabbarStatus();
        fetchItems();

        if (!Usuario.getInstance().isDefensiveUnlocked())
            view.hideTabbar();
    }

    private void fetchItems(){
        fetchItems(false);
    }

    private void fetchItems(boolean forceLoad){
        getSlots.execute(isOffensiveActive, forceLoad, this);
    }

    private void refreshTabbarStatus(){
        if (isOffensiveActive){
            view.switchToOffensiveTab();
        } else {
            view.switchToDefensiveTab();
        }
    }

    private void loadTexts(){
        view.setHeaderTitleText(Lang.get("shop", "slots"));
        view.setOffensiveTabText(Lang.get("comun", "offensive"));
        view.setDefensiveTabText(Lang.get("comun", "defensive"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onTabOffensiveButtonClick() {
        // A click on the tab already shown is ignored, avoiding a redundant fetch.
        if (isOffensiveActive) return;

        isOffensiveActive = true;

        refreshTabbarStatus();
        fetchItems();
    }

    @Override
    public void onTabDefensiveButtonClick() {
        if (!isOffensiveActive) return;

        isOffensiveActive = false;

        refreshTabbarStatus();
        fetchItems();
    }

    /**
     * GetSlots.Callback
     */

    @Override
    public void onGetSlotsSuccess(List<Equipamiento> items) {
        view.renderItems(items);
    }

    @Override
    public void onSlotBuyButtonClick(Equipamiento equipment) {
        // Currency 2 is checked against presupuesto and currency 1 against escudos. Any other
        // currency goes straight to the dialog.
        if (equipment.getCurrency()==2 && Usuario.getInstance().getPresupuesto()<equipment.getCoste()){
            view.showNoCashError();
        }else if (equipment.getCurrency()==1 && Usuario.getInstance().getEscudos()<equipment.getCoste() ){
            view.showNoCoinsError();
        } else {
            showConfirmationDialog(equipment);
        }
    }

    private void showConfirmationDialog(Equipamiento equipment){
        // Currency 1 selects the escudos label and every other currency selects the cash label.
        String text=Functions.replaceText(
                Lang.get("tienda", "aviso_general"), equipment.getNombre(),
                Functions.formatearNumero(equipment.getCoste()),
                Lang.get("comun", equipment.getCurrency()==1 ?"escudos" : "cash"));

        view.showConfirmationDialog("", text, equipment);
    }

    @Override
    public void onConfirmationDialogButtonClick(Equipamiento equipment) {
        // The loading indicator is hidden only in onBuySlotSuccess.
        view.showLoading();
        buySlot.execute(equipment, this);
    }

    /**
     * BuySlot.Callback
     */

    @Override
    public void onBuySlotSuccess() {
        view.hideLoading();
        // Forcing the load makes GetSlots rebuild from Tienda.shopData, which BuySlotImpl replaced
        // before calling back.
        fetchItems(true);
    }
}
