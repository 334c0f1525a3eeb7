/*
 * Full-screen fragment with a title, a subtitle and a close icon. It inflates the layout into a
 * view holder, creates a presenter bound to itself and runs initialize, then wires the close icon
 * to the presenter. The presenter fills the texts through the setters and ends the screen through
 * closeFragment, which hands off to the host's finishFragment.
 */
package com.fennenex.core.vip.vipshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.vip.vipshow.presenter.VipShowFragmentPresenter;
import com.fennenex.core.vip.vipshow.presenter.VipShowFragmentPresenterImpl;
import com.fennenex.core.vip.vipshow.presenter.VipShowFragmentView;
import com.fennenex.nfl.R;

public class VipShowFragment extends CommonFragment implements VipShowFragmentView {

    public static VipShowFragment newInstance(){
        VipShowFragment vipShowFragment = new VipShowFragment();
        return vipShowFragment;
    }

    private VipShowFragmentViewHolder viewHolder;
    private VipShowFragmentPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_show, container, false);
        viewHolder = new VipShowFragmentViewHolder(view);
        return view;
    }

    /**
     * Presenter setup needs the view holder from onCreateView, and the listener is attached only
     * after initialize so a click never reaches an uninitialized presenter.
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
    }

    private void initializeFragment() {
        presenter = new VipShowFragmentPresenterImpl();
        presenter.setView(this);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setSubtitleText(String text) {
        viewHolder.tvSubtitle.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    /**
     * Both flags are fixed to true for this screen.
     */
    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
