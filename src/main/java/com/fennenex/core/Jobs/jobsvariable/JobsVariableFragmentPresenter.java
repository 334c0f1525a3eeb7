package com.fennenex.core.Jobs.jobsvariable;

import com.fennenex.presenter.BasePresenter;

/**
 * Actions the variable-length job screen forwards to its presenter.
 */
public interface JobsVariableFragmentPresenter extends BasePresenter {
    void onHasChosenValue();
    void onOptinButtonClick();
}
