/*
 * Drives the event details screen by drawing an Event on the view, keeping the user's lineup for
 * it, and running the interactors whose callbacks it implements. setView must run before
 * initialize. Tapping a game runs the tired-player check and then the lineup check, and only a
 * valid lineup reaches the game's strategy. refreshEvent rebuilds the lineup before redrawing.
 */
package com.fennenex.core.events.eventdetails.presenter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.fennenex.core.events.eventdetails.eventgamestrategies.EventGameStrategyFactory;
import com.fennenex.core.events.eventdetails.eventgamestrategies.EventGameStrategyFactoryImpl;
import com.fennenex.core.events.eventdetails.interactor.GetEvent;
import com.fennenex.core.events.eventdetails.interactor.GetEventImpl;
import com.fennenex.core.events.eventdetails.interactor.GiveTrophy;
import com.fennenex.core.events.eventdetails.interactor.GiveTrophyImpl;
import com.fennenex.core.events.eventdetails.interactor.ObtainEventPlayer;
import com.fennenex.core.events.eventdetails.interactor.ObtainEventPlayerImpl;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.interactor.EventCheckTiredPlayersInteractor;
import com.fennenex.core.events.interactor.EventCheckTiredPlayersInteractorImpl;
import com.fennenex.core.events.interactor.EventCheckValidLineUpInteractor;
import com.fennenex.core.events.interactor.EventCheckValidLineUpInteractorImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.ArrayList;

public class EventDetailsFragmentPresenterImpl extends BasePresenterImpl implements EventDetailsFragmentPresenter, GetEvent.Callback, GiveTrophy.Callback, ObtainEventPlayer.Callback, EventCheckTiredPlayersInteractor.Callback, EventCheckValidLineUpInteractor.Callback {

  /**
   * Player limit handed to SelectedPlayers when lineup power is computed.
   */
  private static final int MAX_PLAYERS = 20;

  private EventDetailsFragmentView view;
  private Event event;
  private ArrayList<Jugador> linedUpPlayers;
  private EventGameStrategyFactory eventGameStrategies;
  private GetEvent getEvent;
  private GiveTrophy giveTrophy;
  private boolean hasToRefresh;
  /**
   * Player lookups by id, rebuilt in refreshEventLineup: myPlayers holds the user's squad,
   * eventPlayers the event's own players.
   */
  private SparseArray<Jugador> myPlayers;
  private SparseArray<Jugador> eventPlayers;
  private EventCheckTiredPlayersInteractor checkTiredPlayers;
  private EventCheckValidLineUpInteractor checkValidLineUp;
  private ObtainEventPlayer obtainEventPlayer;
  /**
   * The tapped game, kept while the checks run; each outcome that ends the flow sets it back to
   * null.
   */
  private EventGame eventGame;

  public EventDetailsFragmentPresenterImpl(EventDetailsData data) {
    event = data.getEvent();
    eventGameStrategies = new EventGameStrategyFactoryImpl();
    getEvent = new GetEventImpl();
    giveTrophy = new GiveTrophyImpl();
    hasToRefresh = data.hasToRefreshEvent();
    checkTiredPlayers = new EventCheckTiredPlayersInteractorImpl();
    checkValidLineUp = new EventCheckValidLineUpInteractorImpl();
    obtainEventPlayer = new ObtainEventPlayerImpl();
  }

  @Override public void setView(BaseView view) {
    super.setView(view);
    // The cast requires the view to implement EventDetailsFragmentView.
    this.view = (EventDetailsFragmentView) view;
  }

  /**
   * The passed-in event is drawn first, so the screen is filled before a refreshed copy arrives in
   * onGetEventSuccess.
   */
  @Override public void initialize() {
    loadEvent();
    if(hasToRefresh){
      updateEvent();
    }
  }

  private void loadEvent() {
    myPlayers = new SparseArray<>();
    eventPlayers = new SparseArray<>();
    // The lineup starts empty, so the first loadData shows the power of an empty lineup.
    linedUpPlayers = new ArrayList<>();
    loadTexts();
    loadData();
  }

  private void updateEvent(){
    view.showLoading();
    getEvent.execute(event.getId(), this);
  }

  private void loadData() { //Se cargan los datos del evento
    loadLoansPack();
    view.loadBooster(event.getBooster());
    // Power comes from linedUpPlayers as it stands, so a changed event needs its lineup rebuilt
    // first, as refreshEvent does.
    view.setPowerLineUpValue(Functions.formatearNumero(loadPowerLineUpValue()));
    view.setCupsInfo(event.getTrophies(), event.getMaxTrophies());
    view.renderItems(event.getEventGames());
  }

  private void loadLoansPack() {
    String imageUrl = Config.cdn.getFullName(event.getLoansPack().getImage());
    view.loadEventPackButtonImage(imageUrl);
    // The enabled flag picks both the label key, event_pack or pack_locked, and the button state.
    if(event.getLoansPack().isEnabled()) {
      view.setLoansPackText(Lang.get("events", "event_pack"));
      view.setLoansPackEnabled();
    }else{
      view.setLoansPackText(Lang.get("events", "pack_locked"));
      view.setLoansPackDisabled();
    }
  }

  private void loadTexts() {
    view.setSectionTitle(Lang.get("seccion", "eventos"));
  }

  @Override public void onLineUpButtonClick() {
    view.launchEventLineUp(event);
  }

  private Double loadPowerLineUpValue() { //Se carga la alineación del usuario
    // A new SelectedPlayers is built on every call, so the value reflects only the current
    // linedUpPlayers.
    SelectedPlayers selectedPlayers = new SelectedPlayers(MAX_PLAYERS, event.getRestrictions());
    selectedPlayers.clear();
    selectedPlayers.setAll(linedUpPlayers);
    return selectedPlayers.getPowerLineup();
  }

  @Override public void onLaunchCupsRewards() {
    view.showLoading();
    obtainEventPlayer.execute(event.getId(), this);
  }

  @Override public void onButtonClickLoansPack() {
    view.launchEventLoans(event.getId(), event.getLoansPack());
  }

  @Override public void onRewardEventButtonClick() {
    view.launchEventPrizes(event.getMacroId());
  }

  @Override
  public void onRulesButtonClick() {
    view.launchRules(event);
  }

  @Override
  public void onButtonEventGameClick(EventGame eventGame) {
    this.eventGame = eventGame;
    // Starts the check chain; the tired-player callbacks below decide whether the lineup check
    // runs.
    checkTiredPlayers.execute(event, this);
  }

  private boolean isValidLineup() {
    SparseIntArray eventRestrictions = event.getRestrictions().clone();
    for (Jugador jugador : linedUpPlayers) {
      int count = eventRestrictions.get(jugador.getPosicion());
      if (count > 0){
        eventRestrictions.put(jugador.getPosicion(), count - 1);
      }
    }
    for(int i = 0; i < eventRestrictions.size(); i++){
      if(eventRestrictions.valueAt(i) > 0){
        return false;
      }
    }
    return true;
  }

  private void refreshEventLineup() {
    // All three collections are rebuilt from scratch, so players no longer in the squad or event
    // drop out of the lineup.
    myPlayers.clear();
    eventPlayers.clear();
    linedUpPlayers.clear();
    for(Jugador player : Usuario.getInstance().getPlantilla()){
      myPlayers.put(player.getId(), player);
    }
    for (Jugador player : event.getEventPlayers()) {
      eventPlayers.put(player.getId(), player);
    }
    // A squad player wins over an event player with the same id, and ids found in neither are
    // dropped. For lineup ids 5, 9 and 12, with 5 in the squad, 9 and 5 in the event and 12 in
    // neither, the list becomes squad 5 then event 9.
    for (Integer id : event.getLineUpPlayers()) {
      Jugador myPlayer = myPlayers.get(id);
      Jugador eventPlayer = eventPlayers.get(id);
      if(myPlayer != null) {
        linedUpPlayers.add(myPlayer);
      }else if(eventPlayer != null) {
        linedUpPlayers.add(eventPlayer);
      }
    }
  }

  @Override
  public void refreshEvent(Event event) {
    // The new event is stored first because refreshEventLineup reads it.
    this.event = event;
    refreshEventLineup();
    loadData();
  }

  @Override public void onGetEventSuccess(Event event) {
    refreshEvent(event);
    view.hideLoading();
  }

  @Override public void onLaunchCupsRewardsInfo() {
    view.launchCupsRewards(event);
  }

  @Override public void onGiveTrophySuccess(Event event) {
    // The lineup is not rebuilt here, so the power shown uses the players lined up before this
    // reply.
    this.event = event;
    loadData();
    view.hideLoading();
  }

  @Override public void onObtainEventPlayerSuccess(Jugador player) {
    // Reloads the event from the server, then shows the player obtained.
    updateEvent();
    view.hideLoading();
    view.launchNewPlayerShow(player);
  }

  @Override public void onUpdateEvent(Event event) {
    refreshEvent(event);
  }

  @Override public void onGoToLineupEvent() {
    view.launchEventLineUp(event);
  }

  @Override public void onNoAlignedPlayersTired() {
    // The lineup check runs only when no aligned player is tired.
    checkValidLineUp.execute(event, linedUpPlayers, this);
  }

  @Override public void onOneAlignedPlayerTired(Jugador player) {
    eventGame = null;
    // The pending game is dropped, so after the popup the user has to tap the game again.
    view.launchSinglePlayerRecoverUsagesPopup(player, EventManagerSingleton.getInstance().getMaxUsages(), event);
  }

  @Override public void onMultipleAlignedPlayersTired() {
    eventGame = null;
    view.launchAllPlayersRecoverUsagesPopup(event);
  }

  @Override public void onValidLineUp() {
    // The game's type selects the strategy, which receives the view, the game and the event.
    eventGameStrategies.getStrategy(eventGame.getType()).execute(view, eventGame, event);
    eventGame = null;
  }

  @Override public void onInvalidLineUp() {
    view.showErrorPopup(Lang.get("events", "incorrect_lineup"), event.getRestrictionsText());
    eventGame = null;
  }
}
