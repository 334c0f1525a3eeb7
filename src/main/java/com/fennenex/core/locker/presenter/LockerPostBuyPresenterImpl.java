package com.fennenex.core.locker.presenter;

import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class LockerPostBuyPresenterImpl extends BasePresenterImpl implements LockerPostBuyPresenter {

    private LockerPostBuyView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LockerPostBuyView) view;
    }

    @Override
    public void initialize() {
        // The reveal shows the first player of the roster wearing the new shirt. Without players
        // there is nothing to show and the screen closes.
        final Plantilla plantilla = Usuario.getInstance().getPlantilla();
        if (plantilla == null || plantilla.isEmpty()) {
            view.close();
            return;
        }
        view.showAnimation(plantilla.get(0));
    }

    @Override
    public void onContinue() {
        view.close();
    }

    @Override
    public void onLineup() {
        // The post-buy screen is finished before the line-up is opened, as the locker does.
        view.close();
        view.goToLineup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }
}
