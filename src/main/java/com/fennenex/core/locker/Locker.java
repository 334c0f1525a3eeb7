/*
 * Fragment that shows the locker of shirts in a grid, on a separate layer registered by id through
 * miInterfaz rather than in its own view. LockerPresenterImpl holds the logic: this view forwards
 * buy and equip taps from LockerAdapter to it, and receives back shirt lists, an equipped shirt,
 * popup visibility changes or a move to LockerPostBuy. The layer is inflated first in
 * onActivityCreated because the vw lookups in the later setup steps depend on it. onDestroyView
 * removes it by the same id.
 */
package com.fennenex.core.locker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.locker.adapters.LockerAdapter;
import com.fennenex.core.locker.model.LockerShirtData;
import com.fennenex.core.locker.presenter.LockerPresenter;
import com.fennenex.core.locker.presenter.LockerPresenterImpl;
import com.fennenex.core.locker.presenter.LockerView;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

import java.util.List;

public class Locker extends CommonFragment implements LockerView {

    private Views vw;

    private LockerAdapter mShirtAdapter;
    private GridView mGVShirts;
    private LockerPresenter lockerPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own view is only the R.layout.vacio layout; the visible content lives in
        // the layer that createPopup builds.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        createPopup();
        lockerPresenter = new LockerPresenterImpl();
        lockerPresenter.setView(this);
        lockerPresenter.initialize();
        initializeVariables();
        setListeners();
        loadTexts();
        checkBackRunnable();
    }

    private void checkBackRunnable() {
        miInterfaz.checkBackRunnable(true, new Runnable() {
            @Override
            public void run() {
                miInterfaz.finishFragment();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Uses the same safe id that createPopup assigned, so the layer added there is the one
        // removed here.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.locker));
        vw = null;
        lockerPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void showShirts(List<LockerShirtData> list) {
        mShirtAdapter.setList(list);
        // Notifying after each change makes the GridView redraw with the new list or the newly
        // equipped shirt.
        mShirtAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeShirt(LockerShirtData shirt) {
        mShirtAdapter.equipShirt(shirt);
        mShirtAdapter.notifyDataSetChanged();
    }

    @Override
    public void goToLockerPostBuy(LockerShirtData buyShirt) {
        // This locker is finished before LockerPostBuy is shown, and only the bought shirt's name
        // is passed on.
        miInterfaz.finishFragment();
        miInterfaz.cambiarDeFragment(LockerPostBuy.newInstance(buyShirt.getName()));
    }

    @Override
    public void hidePopup() {
        View miLayer = miInterfaz.getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.locker));
        // A null lookup is ignored rather than dereferenced.
        if (miLayer != null) miLayer.setVisibility(View.GONE);
    }

    @Override
    public void showPopup() {
        View miLayer = miInterfaz.getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.locker));
        if (miLayer != null) miLayer.setVisibility(View.VISIBLE);
    }

    private void initializeVariables() {
        mShirtAdapter = new LockerAdapter(getContext(), miInterfaz);
        mGVShirts = (GridView) vw.get(R.id.locker_gv_shirts);
        mGVShirts.setAdapter(mShirtAdapter);
    }

    private void createPopup() {
        View v = Layer.inflar(getActivity(), R.layout.locker, null, false);
        // If inflation returns null, the method returns early, leaving vw unset and no layer
        // attached.
        if (v == null) return;

        // The id from getSafeLayoutId is the one that getLayerById and removeLayerById later use
        // to look up the layer.
        v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.locker));
        miInterfaz.setLayer(v);

        vw = new Views(v);
    }

    private void setListeners() {
        vw.get(R.id.locker_iv_btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miInterfaz.finishFragment();
            }
        });

        // Buy and equip taps on grid items are passed straight to the presenter.
        mShirtAdapter.setListener(new LockerAdapter.ShirtAdapterListener() {
            @Override
            public void onBuy(LockerShirtData shirt) {
                lockerPresenter.buy(shirt);
            }

            @Override
            public void onEquip(LockerShirtData shirt) {
                lockerPresenter.equip(shirt);
            }
        });
    }

    /**
     * The coin count comes from Usuario getEscudos and is turned into text by string
     * concatenation.
     */
    private void loadTexts() {
        ((TextView)vw.get(R.id.locker_tv_section_name)).setText(Lang.get(R.string.locker_title));
        ((TextView)vw.get(R.id.locker_tv_coins)).setText(""+ Usuario.getInstance().getEscudos());
    }
}
