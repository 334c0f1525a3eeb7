package com.fennenex.presenter;

import com.fennenex.connect.ServerResponse;
import com.fennenex.executor.Interactor;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONObject;

/**
 * Base of the presenters: keeps the view and answers the common interactor notifications
 * (connection error, server error status, level-up) on it.
 */
public abstract class BasePresenterImpl implements BasePresenter, Interactor.Callback {

    private BaseView baseView;

    @Override
    public void setView(BaseView view) {
        this.baseView = view;
    }

    @Override
    public void onDestroyView() {
        baseView = null;
    }

    /**
     * Interactors always ask for the dialog unless their flag 8 is set; the loading indicator is
     * hidden either way.
     */
    @Override
    public void onConnectionError(boolean showDialog, String message) {
        if (baseView == null) return;
        baseView.hideLoading();
        if (showDialog)
            baseView.showNoConnectionDialog(message);
    }

    /**
     * Interactors send every parsed reply here, errors or not; only a non-zero status is shown.
     */
    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        if (baseView == null || serverResponse == null || serverResponse.getStatus() == 0) return;
        baseView.hideLoading();
        baseView.processServerError(serverResponse.getStatus(), serverResponse.getTitle(), serverResponse.getMessage());
    }

    /**
     * Same as above for replies read as JSON: shown only when ErrorManager finds an error.
     */
    @Override
    public void onStatusServerError(JSONObject data) {
        if (baseView == null || data == null || !ErrorManager.getInstance().check(data)) return;
        baseView.hideLoading();
        baseView.processServerError(data.optInt("status"), data.optString("titulo"), data.optString("mensaje"));
    }

    @Override
    public void updateLevelUp() {
        if (baseView == null) return;
        baseView.showLevelUp();
    }
}
