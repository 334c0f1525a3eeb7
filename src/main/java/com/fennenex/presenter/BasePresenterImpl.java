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

    protected BaseView view;

    @Override
    public void setView(BaseView view) {
        this.view = view;
    }

    @Override
    public void onDestroyView() {
        view = null;
    }

    /**
     * Interactors always ask for the dialog unless their flag 8 is set; the loading indicator is
     * hidden either way.
     */
    @Override
    public void onConnectionError(boolean showDialog, String message) {
        if (view == null) return;
        view.hideLoading();
        if (showDialog)
            view.showNoConnectionDialog(message);
    }

    /**
     * Interactors send every parsed reply here, errors or not; only a non-zero status is shown.
     */
    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        if (view == null || serverResponse == null || serverResponse.getStatus() == 0) return;
        view.hideLoading();
        view.processServerError(serverResponse.getStatus(), serverResponse.getTitle(), serverResponse.getMessage());
    }

    /**
     * Same as above for replies read as JSON: shown only when ErrorManager finds an error.
     */
    @Override
    public void onStatusServerError(JSONObject data) {
        if (view == null || data == null || !ErrorManager.getInstance().check(data)) return;
        view.hideLoading();
        view.processServerError(data.optInt("status"), data.optString("titulo"), data.optString("mensaje"));
    }

    @Override
    public void updateLevelUp() {
        if (view == null) return;
        view.showLevelUp();
    }
}
