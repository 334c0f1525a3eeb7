/*
 * Full-screen slots shop screen: a three-column grid of Equipamiento items under a header and two
 * tabs, with the fragment acting as a passive view for SlotsSectionFragmentPresenterImpl.
 * onCreateView builds the view holder, and onActivityCreated then creates the presenter and
 * adapter, starts the presenter and wires the close and tab clicks to it. The presenter drives
 * everything else back through the view methods: tab labels and highlight, the item list, error
 * screens, the purchase confirmation layer and closing.
 */
package com.fennenex.core.shop.slotssection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.shop.slotssection.adapter.SlotsAdapter;
import com.fennenex.core.shop.slotssection.presenter.SlotsSectionFragmentPresenter;
import com.fennenex.core.shop.slotssection.presenter.SlotsSectionFragmentPresenterImpl;
import com.fennenex.core.shop.slotssection.presenter.SlotsSectionFragmentView;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.error.ErrorHandler;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

import java.util.List;

public class SlotsSectionFragment extends CommonFragment implements SlotsSectionFragmentView, SlotsAdapter.Callback {

    private SlotsSectionFragmentViewHolder viewHolder;
    private SlotsSectionFragmentPresenter presenter;
    private SlotsAdapter adapter;

    public static SlotsSectionFragment newInstance() {
        return new SlotsSectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slots, container, false);
        viewHolder = new SlotsSectionFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter and adapter must exist before initialize runs, because anything the
        // presenter asks of the view, such as renderItems, goes straight to the adapter and view
        // holder.
        initializeFragment();
        presenter.initialize();
        // Listeners are attached after initialize, so clicks only reach a presenter that has
        // already been initialized.
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        viewHolder.vTabOffensive.setOnClickListener(v -> presenter.onTabOffensiveButtonClick());
        viewHolder.vTabDefensive.setOnClickListener(v -> presenter.onTabDefensiveButtonClick());
    }

    private void initializeFragment() {
        presenter = new SlotsSectionFragmentPresenterImpl();
        // The presenter keeps this fragment as its view, and a new presenter is created each time
        // onActivityCreated runs.
        presenter.setView(this);
        initializeAdapter();
    }

    private void initializeAdapter() {
        adapter = new SlotsAdapter(this);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public void setOffensiveTabText(String text) {
        viewHolder.tvTabOffensive.setText(text);
    }

    @Override
    public void setDefensiveTabText(String text) {
        viewHolder.tvTabDefensive.setText(text);
    }

    @Override
    public void setHeaderTitleText(String text) {
        viewHolder.tvHeaderTitle.setText(text);
    }

    @Override
    public void switchToOffensiveTab() {
        viewHolder.switchToOffensiveTab();
    }

    @Override
    public void switchToDefensiveTab() {
        viewHolder.switchToDefensiveTab();
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void renderItems(List<Equipamiento> equipamientoList) {
        adapter.renderItems(equipamientoList);
    }

    @Override
    public void onSlotBuyButtonClick(Equipamiento equipamiento) {
        // Buy clicks from a row, reported through SlotsAdapter.Callback, are passed straight to
        // the presenter along with the tapped item.
        presenter.onSlotBuyButtonClick(equipamiento);
    }

    @Override
    public void showNoCashError() {
        ErrorHandler.loadErrorNoCash(miInterfaz);
    }

    @Override
    public void showNoCoinsError() {
        ErrorHandler.loadErrorNoCoins(miInterfaz);
    }

    @Override
    public void showConfirmationDialog(String title, String description, Equipamiento equipamiento) {
        // Both buttons first remove the alert layer, found by the inc_alerta layout id. Only the
        // accept button then passes the same item to the presenter; cancel just dismisses.
        View view = Dialogs.createViewConfirm(miInterfaz, title, description, 0, 0, 0, v -> {
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
            presenter.onConfirmationDialogButtonClick(equipamiento);
        }, v -> {
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
        });
        // The dialog's default button labels are replaced with the yes and no strings from Lang.
        TextView tvAccept = view.findViewById(R.id.inc_alerta_tv_aceptar);
        tvAccept.setText(Lang.get("comun", "si"));
        TextView tvCancel = view.findViewById(R.id.inc_alerta_tv_cancelar);
        tvCancel.setText(Lang.get("comun", "no"));

        // The dialog appears once it is added as a layer on the hosting interface.
        miInterfaz.setLayer(view);
    }

    /**
     * The tab labels and the vTab background views are hidden, so the hidden tabs cannot be
     * clicked.
     */
    @Override
    public void hideTabbar() {
        viewHolder.tvTabOffensive.setVisibility(View.GONE);
        viewHolder.tvTabDefensive.setVisibility(View.GONE);
        viewHolder.vTabOffensive.setVisibility(View.GONE);
        viewHolder.vTabDefensive.setVisibility(View.GONE);
    }
}
