/*
 * Base fragment for event game modes. It shows the events header, connects to a presenter supplied
 * by the subclass, and opens the tired-player popups. Bus events that carry an updated Event are
 * forwarded to that presenter, and the presenter in turn calls back showSinglePlayerTired or
 * showMultiplePlayersTired through the view interface.
 */
package com.fennenex.core.events;

import android.os.Bundle;

import com.fennenex.busevents.events.LineupUsageRecoveredEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.core.events.popups.allplayerstired.AllPlayersTiredFragment;
import com.fennenex.core.events.popups.tiredplayer.TiredPlayerFragment;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.events.presenter.EventGameModeBaseView;
import com.fennenex.data.Jugador;

public abstract class EventGameModeBaseFragment extends EventsHeaderFragment
        implements EventGameModeBaseView {
    private EventGameModeBasePresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter exists only from this point on, so both bus handlers below need
        // onActivityCreated to have run first.
        presenter = obtainPresenter();
        presenter.setView(this);
    }

    protected abstract EventGameModeBasePresenter obtainPresenter();


    @Override
    public void showSinglePlayerTired(Jugador player, int maxLineupRecoveryTime,
                                      Event event) {
        // A null event means no popup is opened.
        if (event == null) {
            return;
        }

        // The second argument is passed as a fixed 0, and the popup replaces the current fragment
        // through the host interface.
        miInterfaz.cambiarDeFragment(
                TiredPlayerFragment.newInstance(player, 0,
                        maxLineupRecoveryTime, event));

    }

    @Override
    public void showMultiplePlayersTired(Event event) {
        if (event == null) {
            return;
        }

        miInterfaz.cambiarDeFragment(
                AllPlayersTiredFragment.newInstance(event));

    }


    /**
     * Both bus handlers funnel into the same presenter call, so a recovered lineup and a generic
     * update are handled alike.
     */
    public void onEventMainThread(LineupUsageRecoveredEvent lineupUsageRecoveredEvent) {
        presenter.onEventUpdated(lineupUsageRecoveredEvent.getEvent());
    }


    public void onEventMainThread(OnUpdateEvent onUpdateEvent) {
        presenter.onEventUpdated(onUpdateEvent.getEvent());
    }
}
