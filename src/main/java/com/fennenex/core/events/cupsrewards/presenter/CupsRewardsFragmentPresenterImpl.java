/*
 * Drives the cups rewards screen. After setView supplies the view, initialize sets the localized
 * probability and description labels and hands the event's player cup categories to the view. A
 * close click asks the view to close itself.
 */
package com.fennenex.core.events.cupsrewards.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class CupsRewardsFragmentPresenterImpl extends BasePresenterImpl implements CupsRewardsFragmentPresenter {

    private CupsRewardsFragmentView view;
    private Event event;

    public CupsRewardsFragmentPresenterImpl(Event event) {
        this.event = event;
    }

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        // Stored as the narrower view type; setView must run before initialize or
        // onCloseButtonClick, both of which dereference it.
        this.view = (CupsRewardsFragmentView) baseView;
    }

    @Override
    public void initialize() {
        loadTexts();

        // With no categories the list is never rendered, but the labels are still set.
        if (event.getPlayersCupCategories() != null) {
            view.renderItems(event.getPlayersCupCategories());
        }
    }

    private void loadTexts() {
        view.setProbabilityText(Lang.get("comun", "probabilidad"));
        view.setDescriptionText(Lang.get("events", "player_category_info"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }
}
