/*
 * Declares what the common fragment presenter calls on its view: loading indicators, server error
 * display, launching the video reward claim with location, type and index_premio, and a Context.
 */
package com.fennenex.commons.commonfragment.presenter;

import android.content.Context;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.presenter.BaseView;

/**
 * Contains methods used by CommonFragmentPresenter
 */

public interface CommonFragmentView extends BaseView {

    @Override
    void showLoading();

    @Override
    void hideLoading();

    void processServerError(int status, String title, String message);

    void launchVideoRewardClaiment(VideoLocation videoLocation, int type, int index_premio);

    @Override
    Context getContext();

}
