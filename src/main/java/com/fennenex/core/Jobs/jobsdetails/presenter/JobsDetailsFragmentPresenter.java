/*
 * Presenter contract for job details: opt-in video button clicks and job start.
 */
package com.fennenex.core.Jobs.jobsdetails.presenter;

import com.fennenex.presenter.BasePresenter;

public interface JobsDetailsFragmentPresenter extends BasePresenter
{
    void onOptinButtonClick();
    void onJobStarted();
}
