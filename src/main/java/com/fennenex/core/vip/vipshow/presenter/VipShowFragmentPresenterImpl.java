/*
 * Fills the VIP show screen once: initialize sets the title and puts the user's current VIP level
 * into the Lang subtitle text, and the close button only asks the view to close.
 */
package com.fennenex.core.vip.vipshow.presenter;

import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

/**
 * Shown after a subscription is bought: tells the user the VIP level reached.
 */
public class VipShowFragmentPresenterImpl extends BasePresenterImpl implements VipShowFragmentPresenter {

    private VipShowFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // setView must run before initialize, because initialize uses this typed view.
        this.view = (VipShowFragmentView) view;
    }

    @Override
    public void initialize() {
        view.setTitleText(Lang.get("vip", "become_vip"));
        view.setSubtitleText(Functions.replaceText(Lang.get("vip", "vip_level"),
                String.valueOf(Usuario.getInstance().getVipLevel())));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }
}
