/*
 * Viewer presenter contract: handles closing and exposes the shown event so the fragment can
 * report it.
 */
package com.fennenex.core.events.dailyeventviewer.presenter;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.presenter.BasePresenter;

public interface DailyEventViewerFragmentPresenter extends BasePresenter {

    void onCloseButtonClick();

    DailyEvent getDailyEvent();
}
