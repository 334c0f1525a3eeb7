/*
 * Decides what the draft button shows from the user's draft data: hidden when the draft is
 * disabled, otherwise a finished, waiting-with-countdown or live state with matching text and
 * background color. initialize runs on every attach and on every button update, reloading the data
 * each time; the view's one-second ticks feed onTimerUpdate, which recomputes the state once the
 * countdown reaches zero.
 */
package com.fennenex.core.draft.customviews.draftbutton.presenter;

import com.fennenex.core.draft.model.DraftButtonData;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class DraftButtonPresenterImpl extends BasePresenterImpl implements DraftButtonPresenter {

    private DraftButtonView view;
    private DraftButtonData data;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (DraftButtonView) view;
    }

    @Override
    public void initialize() {
        // Returning early leaves data unloaded and starts no timer, so refreshButton and
        // onTimerUpdate run only after this check has passed.
        if(!Usuario.getInstance().isDraftEnabled()) {
            view.disableWidget();
            return;
        }

        view.activeWidget();
        loadData();
        loadResources();
        refreshButton();
    }

    private void refreshButton() {
        String buttonStatusText;
        int buttonStatusBackgroundColor;

        // Finished takes precedence over waiting; within it, status 1 picks the pre-draft wording
        // and any other status the draft wording.
        if(data.isFinish()) {
            buttonStatusText = Lang.get("draft", "finished",
                    data.getStatus() == 1 ?
                            Lang.get("draft", "pre_draft") :
                            Lang.get("draft","draft"));

            buttonStatusBackgroundColor = R.color.draft_dark;
            view.hideStatusTimer();
            view.stopTimer();
        } else {
            if(data.isWaiting()) {
                buttonStatusText = Lang.get("draft", "starts_in");
                // The text is set before the timer starts, so the countdown shows at once; the
                // timer's immediate first tick then writes it again.
                setStatusTimerText(data.getCountdown());
                view.showStatusTimer();
                view.startTimer();
                buttonStatusBackgroundColor = R.color.draft_dark;
            } else {
                buttonStatusText = Lang.get("draft", "live");
                buttonStatusBackgroundColor = R.color.draft_light;
                view.hideStatusTimer();
                view.stopTimer();
            }
        }

        view.setStatusTextBackgroundColor(buttonStatusBackgroundColor);
        view.setStatusText(buttonStatusText);
    }

    private void loadData() {
        data = Usuario.getInstance().getDraftButtonData();
    }

    private void setStatusTimerText(int secondsLeft) {
        view.setStatusTimerText(Functions.getFormattedTextFromSecs(secondsLeft, true));
    }

    private void loadResources() {
        final String shieldImageUrl = Config.cdn.getFullName("logo_draft.png");
        view.loadShieldImage(shieldImageUrl);
    }

    @Override
    public void onDraftButtonClick() {
        view.launchDraft();
    }

    @Override
    public void onTimerUpdate() {
        // The countdown is read from the data on every tick rather than decremented here; at zero
        // or below the timer stops and refreshButton picks the next state, for example live or
        // finished.
        int countdown = data.getCountdown();
        if(countdown <= 0) {
            view.stopTimer();
            refreshButton();
        } else setStatusTimerText(countdown);
    }

    @Override
    public void onButtonUpdate() {
        initialize();
    }
}
