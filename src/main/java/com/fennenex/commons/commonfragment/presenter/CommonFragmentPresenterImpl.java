/*
 * Presenter that binds to a CommonFragmentView, forwards server errors to it, and runs a reward
 * interactor whose result comes back through onUserVideoRewarded. setView must be called before
 * any callback arrives, because every callback reaches the view through the typed field it sets.
 * videoRewardToUser starts a new VoidUserVideoRewardImpl on each call, with this presenter as its
 * callback.
 */
package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.VoidUserVideoRewardImpl;
import com.fennenex.connect.ServerResponse;
import com.fennenex.executor.Interactor;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class CommonFragmentPresenterImpl extends BasePresenterImpl implements CommonFragmentPresenter,
        Interactor.Callback, UserVideoReward.Callback<Void>{

    protected CommonFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException if the view does not implement CommonFragmentView.
        this.view = (CommonFragmentView) view;
    }

    @Override
    public void initialize() {
        // override and set presenter initialization code here
    }

    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        // Loading is hidden first so the indicator is gone before the error is shown.
        view.hideLoading();
        view.processServerError(serverResponse.getStatus(), serverResponse.getTitle(), serverResponse.getMessage());
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int code, String cu, String d, MetricAdInfo metricAdInfo) {
        VoidUserVideoRewardImpl interactor = new VoidUserVideoRewardImpl();
        interactor.execute(videoLocation, code, cu, d, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, Void aVoid, int index_premio) {
        // El tipo es 2 para FREE_CASH y FREE_CASH_HOME_BUTTON, 1 para el resto
        int type = VideoLocation.FREE_CASH != videoLocation && VideoLocation.FREE_CASH_HOME_BUTTON != videoLocation ? 1 : 2;
        // Only these four reward locations reach the view; any other location is ignored. Example:
        // FREE_CASH gives type 2, and FREE_COINS gives type 1.
        switch (videoLocation)
        {
            case FREE_COINS:
            case FREE_CASH:
            case FREE_CASH_HOME_BUTTON:
            case FREE_COINS_HOME_BUTTON:
                view.launchVideoRewardClaiment(videoLocation, type, index_premio);
                break;
        }
    }
}
