package com.fennenex.core.login.presenter;

import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Actions the login screen forwards to its presenter.
 */
public interface LoginPresenter extends BasePresenter {
    void updateSubscriptions(JSONObject receivedData, boolean firstLogin);
}
