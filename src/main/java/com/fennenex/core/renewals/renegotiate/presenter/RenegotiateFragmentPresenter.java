package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the renegotiation screen forwards to its presenter.
 */
public interface RenegotiateFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();
    void onPayButtonClick();
    void onCancelButtonClick();
    void onConfirmButtonClick();
}
