package com.fennenex.core.initialload.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenter;

/**
 * Presenter of the initial load screen; it starts the image downloads when initialized.
 */
public interface InitialLoadPresenter extends CommonFragmentPresenter {
}
