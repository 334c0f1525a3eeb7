/*
 * Operations the viewer presenter calls: load a page, close, set the title.
 */
package com.fennenex.core.events.dailyeventviewer.presenter;

import com.fennenex.presenter.BaseView;

public interface DailyEventViewerFragmentView extends BaseView {

    void loadUrl(String url);

    void closeFragment();

    void setTitleText(String name);
}
