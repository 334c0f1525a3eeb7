/*
 * Builds the viewer's title and page URL from the daily event, the config ticket and the current
 * user, and relays the close click. It dereferences dailyEvent, so the event passed in must be
 * non-null.
 */
package com.fennenex.core.events.dailyeventviewer.presenter;

import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class DailyEventViewerFragmentPresenterImpl extends BasePresenterImpl implements DailyEventViewerFragmentPresenter {

    private DailyEventViewerFragmentView view;
    private DailyEvent dailyEvent;

    public DailyEventViewerFragmentPresenterImpl(DailyEvent dailyEvent) {
        this.dailyEvent = dailyEvent;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (DailyEventViewerFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        String url = "?ticket=";
        url += Config.ticket;
        url += "&dispositivo=Android";
        url += "&userId=";
        url += Usuario.getInstance().getServerId();
        url += ":";
        url += Usuario.getInstance().getUserId();
        url += "&environment=release";
        url += "&dailyId=";
        url += dailyEvent.getId();
        url += "&lang=";
        url += Usuario.getInstance().getIdioma();
        // The whole query built so far is passed with a config key through
        // Functions.encriptar_chorizo, and the result is appended as the data parameter. The final
        // URL is the event's base URL, then the plain query, then data; userId takes the form
        // serverId:userId.
        String data = "&data=" + Functions.encriptar_chorizo(url, Config.config_private_key_chorizo);
        url = dailyEvent.getUrl() + url + data;
        view.loadUrl(url);
    }

    private void loadTexts() {
        view.setTitleText(dailyEvent.getName());
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public DailyEvent getDailyEvent() {
        return dailyEvent;
    }
}
