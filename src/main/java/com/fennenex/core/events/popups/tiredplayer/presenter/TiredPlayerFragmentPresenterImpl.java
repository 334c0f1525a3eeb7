/*
 * Computes the values the tired-player popup shows and runs the recovery request. The constructor
 * adds time-based recovery to the passed usage; initialize must be called after setView, and
 * pushes everything to the view. The recovery button starts RecoverEventPlayerImpl, and on success
 * the event's stored usage is set to the maximum, saved, and broadcast on the EventBus before the
 * popup closes.
 */
package com.fennenex.core.events.popups.tiredplayer.presenter;

import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.popups.tiredplayer.interactor.RecoverEventPlayer;
import com.fennenex.core.events.popups.tiredplayer.interactor.RecoverEventPlayerImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class TiredPlayerFragmentPresenterImpl extends BasePresenterImpl implements TiredPlayerFragmentPresenter
        , RecoverEventPlayer.Callback {

    private Jugador player;
    private int playerUsage;
    private int maxUsage;
    private Event event;

    private TiredPlayerFragmentView view;

    private RecoverEventPlayer recoverEventPlayer;

    public TiredPlayerFragmentPresenterImpl(Jugador player, int playerUsage, int maxUsage, Event event) {
        // Usage recovered since the event's last usage update, one amount per elapsed recovery period
        int playerUsageIncreaseByTime = (int) ((System.currentTimeMillis() / 1000 - event.getLastUsageUpdate())
                / Config.configPlayerRecoveryTime) * Config.configPlayerRecoveryAmount;
        this.player = player;
        // Every later ratio, bar weight and cost uses this adjusted value rather than the usage
        // passed in.
        this.playerUsage = playerUsage + playerUsageIncreaseByTime;
        this.maxUsage = maxUsage;
        this.event = event;
        recoverEventPlayer = new RecoverEventPlayerImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (TiredPlayerFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        // Integer percentage, e.g. usage 45 of 60 gives 4500 / 60 = 75.
        view.loadTiredness(playerUsage * 100 / maxUsage);
    }

    private void loadTexts() {
        view.loadNameText(player.getNombreReducido());
        view.loadRecoveryText(Lang.get("events", "recover"));

        // Cost is the missing usage times the configured cost per point, rounded up; e.g. 7
        // missing at 1.5 each is 10.5, shown as 11, formatted with locale grouping separators and
        // a minimum width of 2.
        String recoveryCost = String.format(Locale.getDefault(), "%,2d", (int) Math.ceil(
                (maxUsage - playerUsage) * Config.configPlayerRecoveryCost));

        // The same cost string fills the description template and the cost label, so both always
        // agree.
        String description = Functions.replaceText(Lang.get("events", "ask_recover_player"), player.getNombreReducido(),
                recoveryCost);
        view.loadDescriptionText(description);
        view.loadRecoveryCostText(recoveryCost);
    }

    private void loadResources() {
        view.loadPlayer(player);
        view.loadBarColor((float) playerUsage / (float) maxUsage);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onRecoveryButtonClick() {
        // The loading indicator is hidden in onEventPlayerRecovered.
        view.showLoading();
        recoverEventPlayer.execute(event.getId(), player.getId(), this);
    }

    @Override
    public void onEventPlayerRecovered() {
        // Runs on the main thread: sets the player to full usage locally, stores the updated
        // event, and notifies other screens through the EventBus before closing.
        event.setPlayerUsage(player.getId(), maxUsage);
        EventManagerSingleton.getInstance().updateEvent(event);
        EventBus.getDefault().post(new PlayerUsageRecoveredEvent(player.getId(), maxUsage, event));
        view.hideLoading();
        view.closeFragment();
    }
}
