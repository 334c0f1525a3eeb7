/*
 * Drives a booster button view from one stored EventBooster, switching between a locked state with
 * a running timer and an active state with a progress value. setView must run before initialize,
 * since every refresh calls methods on the cast view. Each refresh writes the shared texts first
 * and then the status branch, which may overwrite the title and description. Timer ticks read the
 * stored countdown but never change it.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter;

import com.fennenex.core.events.model.EventBooster;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class BoosterButtonPresenterImpl extends BasePresenterImpl implements BoosterButtonPresenter
{
    /**
     * Starts as a default booster so a refresh before the first onBoosterUpdated has an object to
     * read; each update replaces it.
     */
    private EventBooster eventBooster;
    private BoosterButtonView view;

    public BoosterButtonPresenterImpl()
    {
        eventBooster = new EventBooster();
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        // Kept as the narrowed type so booster-specific calls need no cast; throws
        // ClassCastException if the view is not a BoosterButtonView.
        this.view = (BoosterButtonView) view;
    }

    @Override
    public void initialize()
    {
        loadData();
    }

    // ======================================================
    // [VIEW]
    // ======================================================

    private void loadTexts()
    {
        view.setTitleText(eventBooster.getTitle());
        view.setDescriptionText(eventBooster.getDescription());
        view.setUnlockDescription(Lang.get("social", "desbloquear"));
        view.setUnlockCost(Functions.formatearNumero(eventBooster.getCooldownCost()));
    }

    // ======================================================
    // [DATA LOAD]
    // ======================================================

    @Override
    public void onBoosterUpdated(EventBooster eventBooster)
    {
        this.eventBooster = eventBooster;
        loadData();
    }

    private void loadData()
    {
        loadTexts();

        // Any positive countdown means locked; zero or negative shows the active state, e.g.
        // countdown 0 once the timer has run out.
        if(eventBooster.getCountdown() > 0)
            loadStatusLocked();
        else
            loadStatusActive();
    }

    private void loadStatusActive()
    {
        view.hideTimer();
        view.stopTimer();
        view.setProgress(eventBooster.getProgress());
        view.setTitleText(eventBooster.getTitle());
        view.setDescriptionText(eventBooster.getDescription());
    }

    private void loadStatusLocked()
    {
        String finishedTextTemplate = Lang.get("events", "booster_finished");
        // Every occurrence of the $$$ placeholder in the localized template is replaced with the
        // booster's enabled title.
        String finishedText = finishedTextTemplate.replace("$$$", eventBooster.getTitleEnabled());
        view.setTitleText(finishedText);
        view.setDescriptionText(Lang.get("events", "booster_locked"));
        view.showTimer();
        view.startTimer();
        view.showUnlock();
        view.setProgress(70);
    }

    @Override
    public void onTimerUpdate()
    {
        // At zero or below the bar is reset, the unlock option hidden and the timer stopped; the
        // timer text below is still written, so the final tick shows the zero time.
        if(eventBooster.getCountdown() <= 0)
        {
            view.setProgress(0);
            view.hideUnlock();
            view.stopTimer();
        }

        view.setTimerText(Functions.getFormattedTextFromSecsChrono(eventBooster.getCountdown()));
    }

    // ======================================================
    // [INTERACTION]
    // ======================================================

    @Override
    public void onBoosterButtonClick()
    {

    }
}
