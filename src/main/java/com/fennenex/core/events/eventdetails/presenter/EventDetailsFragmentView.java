/*
 * Lists the screen operations the event details presenter drives: drawing event data, switching
 * the loans pack button, showing error popups, and opening lineup, loans, prizes, rules, cup
 * rewards and recovery screens.
 */
package com.fennenex.core.events.eventdetails.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventBooster;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventDetailsFragmentView extends BaseView {

  void renderItems(List<EventGame> items);
  void showErrorPopup(String errorTitle, String errorDescription);
  void loadBooster(EventBooster booster);
  void launchEventLineUp(Event event);
  /**
   * Receives the power already formatted as text by the presenter.
   */
  void setPowerLineUpValue(String powLineUp);
  void setSectionTitle(String title);
  void launchTournaments(int gameId, Event event);
  void launchSprints(int gameId, Event event);
  void setLoansPackText(String text);
  void setLoansPackEnabled();
  void setLoansPackDisabled();
  void loadEventPackButtonImage(String fullName);
  /**
   * Both counts come straight from the event, as current and maximum trophies.
   */
  void setCupsInfo(int trophies, int maxTrophies);
  void launchCupsRewards(Event event);
  void launchNewPlayerShow(Jugador player);
  /**
   * maxUsages is read from EventManagerSingleton by the presenter.
   */
  void launchSinglePlayerRecoverUsagesPopup(Jugador player, int maxUsages, Event event);
  void launchAllPlayersRecoverUsagesPopup(Event event);
  void launchEventLoans(int eventId, LoansPack loansPack);
  void launchEventPrizes(int macroId);
  void launchRules(Event event);
}
