/*
 * Contract for loading one event by id and passing the result to a callback's success method.
 */
package com.fennenex.core.events.eventdetails.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.executor.Interactor;

public interface GetEvent extends Interactor {

  interface Callback extends Interactor.Callback {
    void onGetEventSuccess(Event event);
  }

  void execute(int eventId, Callback callback);
}
