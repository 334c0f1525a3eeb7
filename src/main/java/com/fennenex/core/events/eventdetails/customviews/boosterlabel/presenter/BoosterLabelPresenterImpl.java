/*
 * Chooses one of three label states for an EventBooster and writes the matching text, image
 * visibility and colors to the view. The team color is read once when the presenter is built and
 * reused for the image mask and the active background. setView must run before initialize or
 * loadEventBooster, since each refresh calls the view.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterlabel.presenter;

import com.fennenex.core.events.model.EventBooster;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class BoosterLabelPresenterImpl extends BasePresenterImpl implements BoosterLabelPresenter
{
    /**
     * Opaque ARGB color for the description background in the inactive state.
     */
    private static final int BACKGROUND_COLOR = 0xFF4B535A;

    private BoosterLabelView view;

    private EventBooster eventBooster;
    private int franchiseColor;

    public BoosterLabelPresenterImpl()
    {
        eventBooster = new EventBooster();
        franchiseColor = Functions.getColorPrincipalTeam();
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        this.view = (BoosterLabelView) view;
    }

    @Override
    public void initialize()
    {
        loadData();
    }

    @Override
    public void loadEventBooster(EventBooster eventBooster)
    {
        this.eventBooster = eventBooster;
        loadData();
    }

    private void loadData()
    {
        loadResources();

        // The time lock is checked first, so a booster with countdown 30 and isEnabled true still
        // shows the locked state; enabled only matters at countdown 0 or below.
        boolean isTimeLocked = eventBooster.getCountdown() > 0;
        boolean isEnabled = eventBooster.isEnabled();

        if(isTimeLocked)
            loadStatusLocked();
        else if(isEnabled)
            loadStatusActive();
        else
            loadStatusInactive();
    }

    private void loadResources()
    {
        view.setImageBackgroundColor(franchiseColor);
    }

    private void loadStatusInactive()
    {
        String text = Lang.get("events", "booster_not_active");
        text = text.replace("$$$", eventBooster.getTitle());
        view.setDescriptionText(text);
        view.hideImage();
        view.setDescriptionBackgroundColor(BACKGROUND_COLOR);
    }

    private void loadStatusActive()
    {
        String text = Lang.get("events", "booster_active");
        // The active text uses getTitleEnabled while the inactive text uses getTitle, each
        // replacing every $$$ in its template.
        text = text.replace("$$$", eventBooster.getTitleEnabled());
        view.setDescriptionText(text);
        view.showImage();
        view.setImageDescriptionText(eventBooster.getValue());
        view.setDescriptionBackgroundColor(franchiseColor);
    }

    private void loadStatusLocked()
    {
        String text = Lang.get("events", "booster_finished");
        text = text.replace("$$$", eventBooster.getTitleEnabled());
        view.setDescriptionText(text);
        view.hideImage();
    }
}
