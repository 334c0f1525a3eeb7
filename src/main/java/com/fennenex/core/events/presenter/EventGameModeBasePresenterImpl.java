/*
 * Base presenter shared by event game modes: it holds the latest event and reacts to tired-player
 * checks and trophy progress. onEventUpdated stores the event and may show a one-time toast when
 * the trophy bar is full. onCheckTiredPlayers classifies the stored event's lineup and routes the
 * result to one of the two view calls. setView must run before onEventUpdated, because the toast
 * check needs the view's context. onEventUpdated must run before onCheckTiredPlayers, because the
 * check reads the stored event.
 */
package com.fennenex.core.events.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.util.Pair;

import com.fennenex.core.events.interactor.EventCheckTiredPlayersInteractor;
import com.fennenex.core.events.interactor.EventGameModeBaseInteractor;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.utils.CheckEventTiredPlayers;
import com.fennenex.core.events.utils.maxcups.MaxCupsNotificationManager;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public abstract class EventGameModeBasePresenterImpl extends BasePresenterImpl
        implements EventGameModeBasePresenter, EventGameModeBaseInteractor.Callback, EventCheckTiredPlayersInteractor.Callback {


    /**
     * Same object as the base view, kept with the event-mode type so the tired-player methods can
     * be called without casting.
     */
    private EventGameModeBaseView view;
    /**
     * Null until onEventUpdated first runs; subclasses read it as the current event.
     */
    protected Event event;


    // BasePresenterImpl

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventGameModeBaseView) view;
    }

    @Override
    public void onCheckTiredPlayers() {
        Pair<Integer, Jugador> result = CheckEventTiredPlayers.checkTiredPlayers(event);
        // Switching on a null Integer would throw when unboxed, so a missing code is ignored;
        // RESULT_NO_TIRED_PLAYERS matches no case and also does nothing.
        if (result.first == null) return;
        switch (result.first) {
            case CheckEventTiredPlayers.RESULT_SINGLE_TIRED_PLAYER:
                onOneAlignedPlayerTired(result.second);
                break;
            case CheckEventTiredPlayers.RESULT_MULTIPLE_TIRED_PLAYERS:
                onMultipleAlignedPlayersTired();
                break;
        }
    }

    @Override
    public void onEventUpdated(Event event) {
        this.event = event;
        showMaxCupsNotificationIfNeeded(event);
    }

    private void showMaxCupsNotificationIfNeeded(Event event) {
        // A new manager is built on each update, so it always loads the stored per-event record
        // fresh from preferences.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        MaxCupsNotificationManager maxCupsNotificationManager = new MaxCupsNotificationManager(sharedPreferences);
        // The manager calls back only when the event's trophy cap is higher than the last cap
        // recorded for that event, so the toast appears once per cap.
        maxCupsNotificationManager.showMaxCupsNotificationIfNeeded(event, eventReferred ->
                view.showToast(Lang.get("events", "cup_bar_completed"))
        );
    }

    @Override
    public void onOneAlignedPlayerTired(Jugador tiredPlayer) {
        // Passes the global usage cap so the view can show how many uses a rested player gets
        // back.
        view.showSinglePlayerTired(tiredPlayer, EventManagerSingleton.getInstance().getMaxUsages(), event);

    }

    @Override
    public void onMultipleAlignedPlayersTired() {
        view.showMultiplePlayersTired(event);
    }

    @Override
    public void onNoAlignedPlayersTired() {
        // Nothing to do
    }

}
