/*
 * View contract for event modes that shows a tired-player warning, either for one lined-up player
 * with the usage cap or for several players.
 */
package com.fennenex.core.events.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface EventGameModeBaseView extends BaseView {

    void showSinglePlayerTired(Jugador tiredPlayer, int maxUses, Event event);

    void showMultiplePlayersTired(Event event);


}
