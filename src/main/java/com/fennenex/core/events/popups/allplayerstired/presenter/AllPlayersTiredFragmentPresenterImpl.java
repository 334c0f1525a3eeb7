/*
 * Drives the all-players-tired popup. At initialize it fills the popup's texts and a computed
 * recovery cost. On the recovery button it starts RecoverEventLineup with itself as the callback.
 * When the server confirms, every lineup player's usage is reset to the maximum, the updated event
 * is stored in EventManagerSingleton and broadcast on the EventBus, and the popup is closed.
 * setView must run before initialize, since all output goes through the cast view.
 */
package com.fennenex.core.events.popups.allplayerstired.presenter;

import android.util.SparseIntArray;

import com.fennenex.busevents.events.LineupUsageRecoveredEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.popups.allplayerstired.interactor.interactor.RecoverEventLineup;
import com.fennenex.core.events.popups.allplayerstired.interactor.interactor.RecoverEventLineupImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class AllPlayersTiredFragmentPresenterImpl extends BasePresenterImpl implements AllPlayersTiredFragmentPresenter, RecoverEventLineup.Callback {
    private AllPlayersTiredFragmentView view;
    private Event event;
    private RecoverEventLineup recoverEventLineup;

    public AllPlayersTiredFragmentPresenterImpl(Event event) {
        this.event = event;
        recoverEventLineup = new RecoverEventLineupImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (AllPlayersTiredFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        setRecoveryCost();
    }

    private void loadTexts() {
        view.setRecoveryButtonText(Lang.get("events", "recover"));
        view.setLineupButtonText(Lang.get("events", "see_lineup"));
        view.setTitleText(Lang.get("events", "all_players_tired_title"));
        view.setDescriptionText(Lang.get("events", "all_players_tired_description"));
    }

    private void setRecoveryCost() {
        final int maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        final SparseIntArray playerUsages = event.getPlayerUsagesAsSparseIntArray();
        // Counts the whole recovery periods elapsed since the event's last usage update, in
        // seconds, and multiplies them by the amount each period restores. For example, 3,700 s
        // elapsed with a 1,800 s period and an amount of 2 gives 2 × 2 = 4.
        long unitRecoverable = (int) ((System.currentTimeMillis() / 1000 - event.getLastUsageUpdate()) / Config.configPlayerRecoveryTime) * Config.configPlayerRecoveryAmount;
        double recoveryCost = 0;
        // Each player pays for the usages still missing after the free recovery, clamped at zero.
        // With maxUsages 10, a usage of 4 and 4 recoverable units, the player adds (10 − 4 − 4) ×
        // Config.configPlayerRecoveryCost.
        for(int playerId : event.getLineUpPlayers()) {
            // A player with no usage entry counts as being at maxUsages, so he adds nothing to
            // the cost.
            recoveryCost += Math.max(0, maxUsages - playerUsages.get(playerId, maxUsages) - unitRecoverable) * Config.configPlayerRecoveryCost;
        }

        // The sum is rounded up before formatting, so 12.1 shows as 13. %,2d adds locale grouping,
        // for example 1500 as 1,500 in an English locale, with a minimum width of two.
        view.setRecoveryCostButtonText(String.format(Locale.getDefault(), "%,2d", (int) Math.ceil(recoveryCost)));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onRecoveryButtonClick() {
        // The loading indicator is shown before the request starts; onEventLineupRecovered hides
        // it.
        view.showLoading();
        recoverEventLineup.execute(event.getId(), this);
    }

    @Override
    public void onEventLineupRecovered() {
        // Mirrors the server's recovery locally by setting each lineup player to maxUsages, the
        // value the cost formula treats as fully rested, so a later cost for this event comes out
        // as zero.
        final int maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        for(int playerId : event.getLineUpPlayers()) {
            event.setPlayerUsage(playerId, maxUsages);
        }

        // The event is saved in the singleton before the bus post, so subscribers that read the
        // manager on LineupUsageRecoveredEvent already find the new usages.
        EventManagerSingleton.getInstance().updateEvent(event);
        EventBus.getDefault().post(new LineupUsageRecoveredEvent(event));

        view.hideLoading();
        view.closeFragment();
    }
}
