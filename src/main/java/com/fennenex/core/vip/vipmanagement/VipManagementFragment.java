/*
 * Full-screen fragment for VIP visibility settings. It inflates the layout, builds a presenter
 * bound to itself and runs its initialize, then wires the close icon and the spinner back to the
 * presenter. The spinner's order is the reverse of the visibility value: position and visibility
 * are mirrored around the adapter's last index, both when the user picks an item and when the
 * presenter sets one. loadVisibilityTexts must run before setVisibility or any selection, since
 * the adapter is only created there.
 */
package com.fennenex.core.vip.vipmanagement;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.vip.vipmanagement.presenter.VipManagementFragmentPresenter;
import com.fennenex.core.vip.vipmanagement.presenter.VipManagementFragmentPresenterImpl;
import com.fennenex.core.vip.vipmanagement.presenter.VipManagementFragmentView;
import com.fennenex.nfl.R;

import java.util.List;

public class VipManagementFragment extends CommonFragment implements VipManagementFragmentView {

    public static VipManagementFragment newInstance(){
        VipManagementFragment vipManagementFragment = new VipManagementFragment();
        return vipManagementFragment;
    }

    private VipManagementFragmentViewHolder viewHolder;
    private VipManagementFragmentPresenter presenter;

    /**
     * Null until loadVisibilityTexts; both the listener and setVisibility read its count.
     */
    private ArrayAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_management, container, false);
        viewHolder = new VipManagementFragmentViewHolder(view);
        return view;
    }

    /**
     * The presenter is created and initialized before listeners are attached, so the texts and
     * adapter it loads exist before the user can click.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners(){
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());

        viewHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the position, e.g. with 3 items position 0 gives visibility 2 and
                // position 2 gives 0.
                int visibility = adapter.getCount() -1 - position;
                presenter.onVisibilityChanged(visibility);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void initializeFragment() {
        presenter = new VipManagementFragmentPresenterImpl();
        presenter.setView(this);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setLevelTitleText(String text) {
        viewHolder.tvLevelTitle.setText(text);
    }

    @Override
    public void setLevelSubtitleText(String text) {
        viewHolder.tvLevelSubtitle.setText(text);
    }

    @Override
    public void setLuckyText(String text) {
        viewHolder.tvLucky.setText(text);
    }

    @Override
    public void setWhoSeesText(String text) {
        viewHolder.tvWhoSees.setText(text);
    }

    @Override
    public void loadVisibilityTexts(List<String> visibilityTexts) {
        adapter = new ArrayAdapter<>(getContext(), R.layout.vip_spinner_item, visibilityTexts);
        adapter.setDropDownViewResource(R.layout.vip_spinner_dropdown_item);
        viewHolder.spinner.setAdapter(adapter);
        // Tints the spinner background white, drawing the colour over the existing drawable.
        viewHolder.spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void setVisibility(int visibility) {
        // Inverse of the listener's mapping; with 3 items visibility 5 gives -3, which is out of
        // range and falls back to index 0.
        int newViewIndex = adapter.getCount() - 1 - visibility;
        if(newViewIndex < 0 || newViewIndex >= adapter.getCount()){
            newViewIndex = 0; // default index
        }
        viewHolder.spinner.setSelection(newViewIndex);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
