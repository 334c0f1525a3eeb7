/*
 * Drives the event lineup screen. It splits the user's roster and the event's own players into
 * lined-up and free sets and keeps a 20-slot lineup shown as two grid pages of 10. Each tap moves
 * a player between a free list and a slot, recomputes the lineup value and asks
 * EventCheckValidLineUpInteractor to validate it; the answer colors the value text. Pausing saves
 * the lineup. A rewarded video swaps an event player, with the chosen player carried between calls
 * as a sticky EventBus event.
 */
package com.fennenex.core.events.eventlineup.presenter;

import android.util.ArrayMap;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.events.EventLineUpSaved;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.events.eventlineup.interactor.ChangeEventPlayerVideoReward;
import com.fennenex.core.events.eventlineup.interactor.ChangeEventPlayerVideoRewardImpl;
import com.fennenex.core.events.eventlineup.interactor.SaveSelectedEventLineup;
import com.fennenex.core.events.eventlineup.interactor.SaveSelectedEventLineupImpl;
import com.fennenex.core.events.interactor.EventCheckValidLineUpInteractor;
import com.fennenex.core.events.interactor.EventCheckValidLineUpInteractorImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Tuple;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventLineUpFragmentPresenterImpl extends BasePresenterImpl implements EventLineUpFragmentPresenter,
        EventCheckValidLineUpInteractor.Callback, UserVideoReward.Callback<Event>
{
    /**
     * Slots 0 to 9 form grid page 0 and slots 10 to 19 form page 1, matching the two pages the
     * arrow handlers switch between.
     */
    private static final int MAX_PLAYERS = 20;
    private static final int PLAYERS_PER_VIEW = 10;

    private EventLineUpFragmentView view;
    private Event event;

    /**
     * Roster players whose position is allowed by the event restrictions, keyed by id;
     * myNotLinedUpPlayers holds the subset not currently in a slot.
     */
    private SparseArray<Jugador> myPlayers;
    private ArrayMap<Integer, Jugador> myNotLinedUpPlayers;
    /**
     * All of the event's own players, keyed by id; notLinedUpEventPlayers holds the subset not
     * currently in a slot.
     */
    private SparseArray<Jugador> eventPlayers;
    private ArrayMap<Integer, Jugador> notLinedUpEventPlayers;
    /**
     * The lineup slots; an empty slot reads as null.
     */
    private SelectedPlayers selectedPlayers;

    /**
     * Grid page being viewed, 0 or 1; onGridDeleteButtonClick uses it to map a page-relative
     * position to a slot.
     */
    private int currentGridPage;
    private EventCheckValidLineUpInteractor checkValidLineUp;
    private SaveSelectedEventLineup saveSelectedEventLineup;

    // Esto se utiliza para la animación del reloj de refresco de usages
    private int usagePointsToAdd;

    /**
     * Seconds left until the next usage recovery, derived in refreshPlayerUsages.
     */
    private int currentUsagePointRemainingTime;
    /**
     * Usage ceiling from EventManagerSingleton; it is also the default usage for players with no
     * entry in the event's usage map.
     */
    private int maxUsages;
    private MainAds mainAds;
    private ChangeEventPlayerVideoReward changeEventPlayerVideoReward;


    public EventLineUpFragmentPresenterImpl(Event event, MainAds mainAds)
    {
        this.event = event;
        myPlayers = new SparseArray<>();
        myNotLinedUpPlayers = new ArrayMap<>();
        eventPlayers = new SparseArray<>();
        notLinedUpEventPlayers = new ArrayMap<>();
        // Sized to MAX_PLAYERS and bound to the event restrictions, so the constructor needs a
        // non-null event.
        selectedPlayers = new SelectedPlayers(MAX_PLAYERS, event.getRestrictions());

        currentGridPage = 0;
        checkValidLineUp = new EventCheckValidLineUpInteractorImpl();
        saveSelectedEventLineup = new SaveSelectedEventLineupImpl();
        usagePointsToAdd = 0;
        this.mainAds = mainAds;
        changeEventPlayerVideoReward = new ChangeEventPlayerVideoRewardImpl();
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        // The view must be an EventLineUpFragmentView, or this cast throws ClassCastException.
        this.view = (EventLineUpFragmentView) view;
    }

    @Override
    public void initialize()
    {
        // Read before loadData because every render passes maxUsages to the view.
        maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        loadData();
    }

    /**
     * Order matters: players must be loaded before the lineup value is computed and before
     * refreshPlayerUsages renders the slots and free lists.
     */
    private void loadData()
    {
        loadTexts();
        loadResources();
        loadPlayers();
        showPowerLineup(Functions.formatearNumero(Double.valueOf(selectedPlayers.getPowerLineup())));
        refreshPlayerUsages();
        configurePlayerUsageTimer();
        checkOptin();
    }

    private void checkOptin()
    {
        // The recovery opt-in is shown only when the capping manager allows a video at
        // EVENT_PLAYER_RECOVERY.
        if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.EVENT_PLAYER_RECOVERY))
            view.showOptin();
        else view.hideOptin();
    }

    private void loadPlayers()
    {
        // All four maps are rebuilt from the event, so a reload drops slot changes that were never
        // written back into the event.
        myPlayers.clear();
        eventPlayers.clear();
        myNotLinedUpPlayers.clear();
        notLinedUpEventPlayers.clear();

        List<Jugador> allPlayers = Usuario.getInstance().getPlantilla();
        SparseIntArray restrictions = event.getRestrictions();
        // Selecciona los jugadores que cumplen las restricciones
        for (Jugador jugador : allPlayers)
            for (int j = 0; j < restrictions.size(); j++)
                if (restrictions.keyAt(j) == jugador.getPosicion())
                {
                    // A player is kept if its position matches any restriction key; the break
                    // stops at the first match, so each player is added at most once.
                    myPlayers.put(jugador.getId(), jugador);
                    myNotLinedUpPlayers.put(jugador.getId(), jugador);
                    break;
                }

        for (Jugador jugador : event.getEventPlayers())
        {
            // Event players are kept without checking restrictions.
            eventPlayers.put(jugador.getId(), jugador);
            notLinedUpEventPlayers.put(jugador.getId(), jugador);
        }

        // Separa los jugadores de la alineacion segun si son de evento o de fuera
        List<Jugador> lineUpPlayers = new ArrayList<>();
        // Ids are looked up in the roster first, so an id present in both maps counts as a roster
        // player, and ids found in neither map are dropped.
        for (int id : event.getLineUpPlayers())
        {
            Jugador myPlayer = myPlayers.get(id);
            Jugador eventPlayer = eventPlayers.get(id);
            if (myPlayer != null)
            {
                lineUpPlayers.add(myPlayer);
                myNotLinedUpPlayers.remove(myPlayer.getId());
            } else if (eventPlayer != null)
            {
                lineUpPlayers.add(eventPlayer);
                notLinedUpEventPlayers.remove(eventPlayer.getId());
            }
        }
        selectedPlayers.clear();
        selectedPlayers.setAll(lineUpPlayers);
    }

    private void renderAllSelectedPlayers()
    {
        Jugador jugador;
        // Every slot is drawn, empty ones included; slot 13, for example, is page 1, position 3.
        for (int i = 0; i < MAX_PLAYERS; i++)
        {
            int page = i / PLAYERS_PER_VIEW;
            int playerIndex = i % PLAYERS_PER_VIEW;
            jugador = selectedPlayers.get(i);
            // An empty slot looks up key -1 and so gets maxUsages unless that key is stored; the
            // last flag is true for empty slots and event players.
            view.renderLinedUpPlayer(jugador,
                    page,
                    event.getPlayerUsagesAsSparseIntArray().get(jugador == null ? -1 : jugador.getId(), maxUsages),
                    maxUsages,
                    usagePointsToAdd,
                    currentUsagePointRemainingTime,
                    playerIndex,
                    jugador == null || eventPlayers.get(jugador.getId()) != null);
        }
    }

    private void loadTexts()
    {
        view.setSectionTitleText(Lang.get("events", "lineup_4_event"));
        view.setPowerLineUpText(Lang.get("comun", "team_value"));
        view.setRestrictionsText(Lang.get("events", "restrictions"));
        view.setRestrictionsDescriptionText(event.getRestrictionsText());
        view.setMyPlayersText(Lang.get("events", "my_players"));
        view.setEventPlayersText(Lang.get("events", "event_players"));
        view.setVideoRewardText(Lang.get("video_reward", "ver_video"));
    }

    private void loadResources()
    {
        view.setPowerLineUpTextColor(Functions.getColorPrincipalTeam());
        view.setTopBackgroundColor(Functions.getColorPrincipalTeam());
    }

    private void showPowerLineup(String lineupPower)
    {
        view.setPowerLineUpValueText(lineupPower);
        // Validation gets a copy of the slot list, and its answer returns through onValidLineUp or
        // onInvalidLineUp.
        checkValidLineUp.execute(event, new ArrayList<>(selectedPlayers.getAsList()), this);
    }

    private void showNotLinedUpPlayers()
    {
        view.renderMyRosterPlayers(new ArrayList<>(myNotLinedUpPlayers.values()),
                event.getPlayerUsagesAsSparseIntArray(),
                maxUsages,
                usagePointsToAdd,
                currentUsagePointRemainingTime);
        // Event players go through renderEventPlayers because they are sorted and padded with
        // empty tuples.
        renderEventPlayers();
    }


    private void configurePlayerUsageTimer()
    {
        view.setTimer(0L, 1000L);
    }

    private void switchCurrentPage()
    {
        // Toggles pages by reusing the arrow handlers, which also update currentGridPage and the
        // arrows; any page other than 1 goes right.
        if (currentGridPage != 1) onRightArrowButtonClick();
        else onLeftArrowButtonClick();
    }


    @Override
    public void onPageSelected(int currentGridPage)
    {
        // Any page other than 1 is treated as the first page; this only stores the page and sets
        // the arrows, without calling switchToPage.
        this.currentGridPage = currentGridPage;
        if (currentGridPage != 1)
        {
            view.hideLeftArrow();
            view.showRightArrow();
        } else
        {
            view.hideRightArrow();
            view.showLeftArrow();
        }
    }

    @Override
    public void onPlayerItemButtonClick(Jugador jugador)
    {
        // Nothing happens when the lineup reports no empty slot.
        if (!selectedPlayers.hasEmptyGrid()) return;
        Jugador myPlayer = myPlayers.get(jugador.getId());
        Jugador eventPlayer = eventPlayers.get(jugador.getId());

        boolean isEventPlayer = false;
        // The player leaves the free list it came from, with the roster checked first, and only
        // that list is redrawn.
        if (myPlayer != null)
        {
            myNotLinedUpPlayers.remove(myPlayer.getId());
            view.renderMyRosterPlayers(new ArrayList<>(myNotLinedUpPlayers.values()),
                    event.getPlayerUsagesAsSparseIntArray(),
                    maxUsages,
                    usagePointsToAdd,
                    currentUsagePointRemainingTime);
        } else if (eventPlayer != null)
        {
            isEventPlayer = true;
            notLinedUpEventPlayers.remove(eventPlayer.getId());
            renderEventPlayers();
        }

        // The player takes the first empty slot: with slots 0 to 11 taken, it goes to slot 12.
        int playerIndex = -1;
        for (int i = 0; i < selectedPlayers.size(); i++)
            if (selectedPlayers.get(i) == null)
            {
                playerIndex = i;
                break;
            }
        if (playerIndex == -1) return;

        selectedPlayers.set(jugador, playerIndex);
        showPowerLineup(Functions.formatearNumero(Double.valueOf(selectedPlayers.getPowerLineup())));

        // Slot 12 is page 1, position 2; if the user is on page 0, the grid flips to page 1 so the
        // new player is visible.
        int page = playerIndex / PLAYERS_PER_VIEW;
        view.renderLinedUpPlayer(jugador,
                page,
                event.getPlayerUsagesAsSparseIntArray().get(jugador.getId(), maxUsages),
                maxUsages,
                usagePointsToAdd,
                currentUsagePointRemainingTime,
                playerIndex % PLAYERS_PER_VIEW,
                isEventPlayer);

        if (currentGridPage != page) switchCurrentPage();
    }

    @Override
    public void onGridDeleteButtonClick(Jugador jugador, int gridPosition)
    {
        // Clicks on an already empty slot are ignored.
        if (jugador == null) return;

        // gridPosition is relative to the visible page, so position 4 on page 1 is slot 14; for
        // positions 0 to 9, page comes out equal to currentGridPage.
        int pos = ((currentGridPage) * PLAYERS_PER_VIEW) + gridPosition;
        int page = pos / PLAYERS_PER_VIEW;
        selectedPlayers.set(null, pos);
        // The emptied slot is drawn with -1 usage values and the event flag set to false.
        view.renderLinedUpPlayer(null,
                page,
                -1,
                -1,
                usagePointsToAdd,
                currentUsagePointRemainingTime,
                gridPosition % PLAYERS_PER_VIEW,
                false);

        // The value and validity are refreshed after clearing, so they no longer count the removed
        // player.
        showPowerLineup(Functions.formatearNumero(Double.valueOf(selectedPlayers.getPowerLineup())));

        Jugador myPlayer = myPlayers.get(jugador.getId());
        Jugador eventPlayer = eventPlayers.get(jugador.getId());

        // The player returns to the free list it belongs to, with the roster checked first, and
        // that list is redrawn.
        if (myPlayer != null)
        {
            myNotLinedUpPlayers.put(jugador.getId(), jugador);
            view.renderMyRosterPlayers(new ArrayList<>(myNotLinedUpPlayers.values()),
                    event.getPlayerUsagesAsSparseIntArray(),
                    maxUsages,
                    usagePointsToAdd,
                    currentUsagePointRemainingTime);
        } else if (eventPlayer != null)
        {
            notLinedUpEventPlayers.put(jugador.getId(), jugador);
            renderEventPlayers();
        }
    }

    @Override
    public void onLeftArrowButtonClick()
    {
        // When already on page 0, only the left arrow is hidden and the page is left as it is.
        if (currentGridPage == 0)
        {
            view.hideLeftArrow();
            return;
        }

        currentGridPage = 0;

        view.hideLeftArrow();
        view.showRightArrow();
        view.switchToPage(currentGridPage);
    }

    @Override
    public void onRightArrowButtonClick()
    {
        // Mirror of onLeftArrowButtonClick for page 1.
        if (currentGridPage == 1)
        {
            view.hideRightArrow();
            return;
        }

        currentGridPage = 1;

        view.hideRightArrow();
        view.showLeftArrow();
        view.switchToPage(currentGridPage);
    }

    @Override
    public void onPause()
    {
        // Leaving the screen persists the current lineup.
        saveSelectedEventLineup();
    }

    @Override
    public void onPlayerUsageRecovered(PlayerUsageRecoveredEvent event)
    {
        // The parameter shadows the event field; the field takes the updated event carried by the
        // bus message.
        this.event = event.getEvent();
        // Only the display holding the player is updated, checked in this order: roster free list,
        // event free list, then each lineup slot with a matching id.
        if (myNotLinedUpPlayers.containsKey(event.getPlayerId()))
            view.updateMyRosterPlayerUsage(event.getPlayerId(), event.getPlayerUsage());
        else if (notLinedUpEventPlayers.containsKey(event.getPlayerId()))
            view.updateEventPlayerUsage(event.getPlayerId(), event.getPlayerUsage());
        else
            for (int i = 0; i < selectedPlayers.size(); i++)
            {
                Jugador jugador = selectedPlayers.get(i);
                if (jugador != null && jugador.getId() == event.getPlayerId())
                    view.renderLinedUpPlayer(jugador,
                            i / PLAYERS_PER_VIEW,
                            event.getPlayerUsage(),
                            maxUsages,
                            usagePointsToAdd,
                            currentUsagePointRemainingTime,
                            i % PLAYERS_PER_VIEW,
                            eventPlayers.get(jugador.getId()) != null);
            }
    }

    private void saveSelectedEventLineup()
    {
        // The server save is handed to the interactor's executor, while the local event,
        // EventManagerSingleton and the EventLineUpSaved broadcast are updated at once without
        // waiting for its result.
        saveSelectedEventLineup.execute(event.getId(), selectedPlayers, this);
        List<Integer> lineUpPlayers = new ArrayList<>();
        // The stored lineup is the list of player ids in slot list order.
        for (Jugador jugador : selectedPlayers.getAsList())
            lineUpPlayers.add(jugador.getId());
        event.setLineUpPlayers(lineUpPlayers);
        EventManagerSingleton.getInstance().updateEvent(event);
        EventBus.getDefault().post(new EventLineUpSaved(event));
    }

    @Override
    public void refreshPlayerUsages()
    {
        // Seconds since the event's last usage update; the milliseconds are divided by 1000 to
        // match the unit of that timestamp.
        long diff = (System.currentTimeMillis() / 1000) - event.getLastUsageUpdate();
        // Whole recovery periods elapsed, times the amount per period: with a period of 300 and a
        // diff of 750, two periods have passed.
        usagePointsToAdd = (int) (diff / Config.configPlayerRecoveryTime) * Config.configPlayerRecoveryAmount;
        // Continuing that example, 750 % 300 is 150, so 300 - 150 = 150 seconds remain until the
        // next recovery.
        currentUsagePointRemainingTime = (int) (Config.configPlayerRecoveryTime - (diff % Config.configPlayerRecoveryTime));

        // Both the slots and the free lists are redrawn so every usage display picks up the new
        // values.
        renderAllSelectedPlayers();
        showNotLinedUpPlayers();
    }

    @Override
    public void onRecoverItemButtonClick(Jugador jugador, int usageRecoverPoints, int playerIndex)
    {
        view.launchRecoverUsagesPopup(jugador, usageRecoverPoints, playerIndex, event);
    }

    @Override
    public void onGridRecoverClick(Jugador jugador, int usageRecoverPoints, int playerIndex)
    {
        // Opens the same popup as onRecoverItemButtonClick, here reached from a lineup slot.
        view.launchRecoverUsagesPopup(jugador, usageRecoverPoints, playerIndex, event);
    }

    @Override
    public void onButtonClickEventPlayerGapEmpty()
    {
    }

    /**
     * The validation callbacks only set the color of the value text.
     */
    @Override
    public void onValidLineUp()
    {
        view.setPowerLineUpValueTextColorOkNok(true);
    }

    @Override
    public void onInvalidLineUp()
    {
        view.setPowerLineUpValueTextColorOkNok(false);
    }

    /***
     * Renderiza los jugadores del evento en la vista.
     * El tamano de la lista de jugadores tiene que ser al menos 6, si no se rellena con tuplas vacias
     */
    private void renderEventPlayers()
    {
        List<Tuple<Jugador>> renderedPlayers = new ArrayList<>();
        List<Jugador> sortedPlayers = new ArrayList<>(notLinedUpEventPlayers.values());
        // Sorted with Jugador.ComparatorPlayerValue, so the order does not depend on the map's
        // iteration order.
        Collections.sort(sortedPlayers, new Jugador.ComparatorPlayerValue());
        // With 4 free players, 2 empty tuples are added for 6 entries in all; with 6 or more, one
        // empty tuple is still appended, so 8 players show as 9 entries.
        int maxPlayers = sortedPlayers.size() < 6 ? 6 - sortedPlayers.size() : 1;
        for (Jugador jugador : sortedPlayers)
            renderedPlayers.add(new Tuple(jugador));
        for (int i = 0; i < maxPlayers; i++)
            renderedPlayers.add(new Tuple(null));
        view.renderEventPlayers(renderedPlayers,
                event.getPlayerUsagesAsSparseIntArray(),
                maxUsages,
                usagePointsToAdd,
                currentUsagePointRemainingTime);
    }

    @Override
    public void onOptinButtonClick()
    {
        view.launchRecoveryVideoReward(event);
    }

    @Override
    public void onUpdatedEvent(Event event)
    {
        // The new event replaces the current one, and everything, lineup slots included, is
        // reloaded from it.
        this.event = event;
        loadData();
    }

    @Override
    public void onButtonClickChangeEventPlayerOptin(final Jugador jugador)
    {
        final VideoLocation videoLocation = VideoLocation.EVENT_PLAYER_CHANGE;
        // When capping does not allow the video, the event list is redrawn from the presenter's
        // state and no video is loaded.
        if (!AdsCappingManager.getInstance().hasToShowVideo(videoLocation))
        {
            renderEventPlayers();
            return;
        }
        view.showLoading();
        // The chosen player is kept as a sticky EventBus event so that videoRewardToUser can find
        // it later; a later postSticky of another Jugador replaces it.
        EventBus.getDefault().postSticky(jugador);
        mainAds.loadVideo(videoLocation, new VideoCallback()
        {
            @Override
            public void onVideoLoaded()
            {
                view.hideLoading();
            }

            @Override
            public void onError()
            {
                view.hideLoading();
                // On failure the sticky player is dropped, so a later reward call finds no player
                // and does nothing.
                EventBus.getDefault().removeStickyEvent(jugador);
                view.showVideoErrorDialog();
            }
        });
    }

    @Override
    public void videoRewardToUser(VideoLocation location, int amount, String videoAd, String videoRewardTitle, MetricAdInfo metricInfo)
    {
        // Returns without a request when no player was stored by
        // onButtonClickChangeEventPlayerOptin or when it has already been removed.
        Jugador jugador = EventBus.getDefault().getStickyEvent(Jugador.class);
        if (jugador == null) return;
        view.showLoading();
        // This presenter is the callback, so the updated event arrives in onUserVideoRewarded.
        changeEventPlayerVideoReward.execute(event.getId(), jugador.getId(), location, amount, videoAd, videoRewardTitle, metricInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation location, Event data, int videoRewardId)
    {
        view.hideLoading();
        // The server's event replaces the local one, is stored in EventManagerSingleton and is
        // broadcast as OnUpdateEvent before the screen reloads from it.
        this.event = data;
        EventManagerSingleton.getInstance().updateEvent(event);
        EventBus.getDefault().post(new OnUpdateEvent(data));
        loadData();
        // Removing by class clears the sticky player and also returns it for the toast message.
        Jugador jugador = EventBus.getDefault().removeStickyEvent(Jugador.class);
        if (jugador != null)
        {
            String text = Lang.get("events", "player_changed", jugador.getNombreReducido());
            view.showToast(text);
        }
    }
}
