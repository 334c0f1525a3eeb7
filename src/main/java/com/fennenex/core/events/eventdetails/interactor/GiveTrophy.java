/*
 * Contract for giving the trophy of one event by id and getting back the updated event.
 */
package com.fennenex.core.events.eventdetails.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

public interface GiveTrophy extends Interactor {

  interface Callback extends Interactor.Callback {
    void onGiveTrophySuccess(Event event);
  }

  void execute(int eventId, Callback callback);
}
