/*
 * Contract for obtaining the player an event awards and passing that player to the callback.
 */
package com.fennenex.core.events.eventdetails.interactor;

import com.fennenex.data.Jugador;
import com.fennenex.executor.Interactor;

public interface ObtainEventPlayer extends Interactor {

  interface Callback extends Interactor.Callback {
    void onObtainEventPlayerSuccess(Jugador player);
  }

  void execute(int eventId, Callback callback);
}
