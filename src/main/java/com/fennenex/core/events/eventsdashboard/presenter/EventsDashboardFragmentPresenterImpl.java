package com.fennenex.core.events.eventsdashboard.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventsdashboard.interactor.GetEvents;
import com.fennenex.core.events.eventsdashboard.interactor.GetEventsImpl;
import com.fennenex.core.events.eventsdashboard.presenter.dailyeventsstrategies.DailyEventsStrategyFactory;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Drives the events dashboard: shows the locally held events at once, then refreshes them from the
 * server and opens any pending gift or reward dialogs after each refresh.
 */
public class EventsDashboardFragmentPresenterImpl extends BasePresenterImpl implements EventsDashboardFragmentPresenter, GetEvents.Callback {
    /**
     * Minimum gap in milliseconds between refetches triggered by daily timers reaching zero.
     */
    private final long TIMER_THRESHOLD = 3000; // 3 segundos de espera entre cada refresco por temporizadores cero.

    private EventsDashboardFragmentView view;
    private MacroEvent macroEvent;
    private List<DailyEvent> dailyEvents;
    private GetEvents getEvents;
    private DailyEventsStrategyFactory dailyEventStrategies;
    /**
     * Allows only one events request at a time; every result callback, success or error, must
     * clear it, or fetchEvents would never run again.
     */
    private boolean isPetitionInProgress;
    private boolean isRefetchPending;
    private long lastDailyTimerOut;

    public EventsDashboardFragmentPresenterImpl(MacroEvent macroEvent) {
        this.macroEvent = macroEvent;
        this.dailyEvents = new ArrayList<>();
        this.getEvents = new GetEventsImpl();
        this.dailyEventStrategies = new DailyEventsStrategyFactory();
        this.isPetitionInProgress = false;
        this.lastDailyTimerOut = 0;
    }

    @Override
    public void setView(BaseView v) {
        super.setView(v);
        // The view passed in must implement EventsDashboardFragmentView, else this cast throws.
        this.view = (EventsDashboardFragmentView) v;
    }

    @Override
    public void initialize() {
        EventManagerSingleton.getInstance().setLatestMacroEventId(macroEvent.getId());
        loadTexts();
        // Renders the locally held events first so the screen is not empty while the request runs.
        view.renderEventItems(macroEvent.getACopyOfEvents());
        fetchEvents();
    }

    private synchronized void fetchEvents() {
        // A call made while a request is running is dropped, not queued.
        if (!isPetitionInProgress) {
            view.showLoading();
            isPetitionInProgress = true;
            getEvents.execute(macroEvent.getId(), this);
        }
    }

    private void loadTexts() {
        view.setSectionTitle(Lang.get("seccion", "eventos"));
        view.setDailyEventsTitleText(Lang.get("events", "daily_events"));
        view.setDailyEventsDescriptionText(Lang.get("events", "daily_events_info"));
    }

    @Override
    public void onGetEventsSuccess(List<Event> events, List<DailyEvent> dailyEvents) {
        view.hideLoading();
        isPetitionInProgress = false;
        view.renderEventItems(events);
        view.renderDailyEventItems(dailyEvents);
        // Timers stopped in onDailyEventTimeOut restart here, only after fresh data arrives.
        view.startDailyTimer();

        loadMacroEndGiftsIfNeeded();
        loadEventGiftsIfNeeded();
        loadSprintsGiftsIfNeeded();
        if (isRefetchPending) {
            isRefetchPending = false;
            fetchEvents();
        } else {
            loadDailyEventRewardSelectorIfNeeded(dailyEvents);
        }
    }

    private void loadDailyEventRewardSelectorIfNeeded(List<DailyEvent> fetchedDailyEvents) {
        // Removing the sticky event means the selector opens at most once per closed viewer.
        DailyEvent stickyDailyEvent = EventBus.getDefault().removeStickyEvent(DailyEvent.class);
        if (stickyDailyEvent == null) return;

        // Falls back to the stored event when its id is absent from the fetched list.
        DailyEvent launchDailyEvent = stickyDailyEvent; // por defecto cogemos el que nos han pasado;

        // buscamos el nuevo para comprobar el estado que tiene ahora
        for (DailyEvent dailyEvent : fetchedDailyEvents) {
            if (dailyEvent.getId() == stickyDailyEvent.getId()) {
                launchDailyEvent = dailyEvent;
                // hemos encontrado el nuevo estado del evento, salimos del bucle y utilizamos este.
                break;
            }
        }

        // si no ha sido jugado, nada que mostrar
        if (!launchDailyEvent.hasBeenPlayed()) return;

        // si no se cumple ninguna condicion de no flujo, entonces
        // mostramos el selector de recompensas
        if (!AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_REPEAT) &&
                !AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.DAILY_EVENT_DOUBLE)) {
            // Neither video location is due, so the selector is not shown even for a played event.
            return;
        }

        // si llego aqui, lanzo el selector de recompensas
        view.launchDailyEventRewardSelector(launchDailyEvent);
    }

    private void loadSprintsGiftsIfNeeded() {
        EventManager eventManager = EventManagerSingleton.getInstance();
        if (eventManager.getSprintsGifts() == null) return;

        for (Ronda sprintGift: eventManager.getSprintsGifts()) {
            view.launchSprintsGifts(sprintGift);
        }

        // Cleared after launching so the same gifts are not shown again on the next refresh.
        eventManager.getSprintsGifts().clear();
    }

    private void loadMacroEndGiftsIfNeeded() {
        // solo comprobamos y mostramos las recompensas
        EventManager eventManager = EventManagerSingleton.getInstance();
        if (!eventManager.hasToShowMacroEndGifts()) return;

        view.launchEventPrizes(eventManager.getMacroEnd());
    }

    private void loadEventGiftsIfNeeded() {
        EventManager eventManager = EventManagerSingleton.getInstance();
        // A null list and an empty list both mean nothing to show.
        if (eventManager.getEventGifts() == null || eventManager.getEventGifts().size() == 0) return;

        view.launchNextEventPrizes();
    }

    @Override
    public void onDailyEventButtonClick(DailyEvent dailyEvent) {
        // Played daily events ignore clicks; other types go to their strategy, unknown types to
        // the logging fallback.
        if (dailyEvent.hasBeenPlayed()) return;
        dailyEventStrategies.getStrategy(dailyEvent.getType()).execute(view, dailyEvent);
    }

    @Override
    public void onButtonEventClick(Event event) {
        // Status 0 and 2 open inscription; 1 opens details only when enabled; any other status
        // does nothing.
        switch (event.getStatus()) {
            case 0:
                view.launchEventInscription(event);
                break;
            case 1:
                if (event.isEnabled()) {
                    // Lanzamos sección Info
                    EventDetailsData eventDetailsData = new EventDetailsData(event, true);
                    view.launchEventDetails(eventDetailsData);
                } else
                    view.launchEventInscription(event);
                break;
            case 2:
                view.launchEventInscription(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDailyEventViewerClose(DailyEvent dailyEvent) {
        /*
         * Se guarda como sticky para que, al recibir de nuevo los eventos,
         * se lance el dialogo con las recompensas recibidas.
         */
        EventBus.getDefault().postSticky(dailyEvent);

        // The sticky posted above is consumed in loadDailyEventRewardSelectorIfNeeded after this
        // fetch; if a request is already running, another fetch follows its success and consumes it.
        if (isPetitionInProgress) isRefetchPending = true;
        fetchEvents();
    }

    @Override
    public void onDailyEventTimeOut() {
        // si el temporizador vuelve a cero y hace más de X desde que llegó a cero la última vez...
        // volvemos a hacer un fetch de eventos
        if (lastDailyTimerOut == 0 || Calendar.getInstance().getTimeInMillis() - lastDailyTimerOut > TIMER_THRESHOLD) {
            // Timers are stopped only when a fetch is asked for, so further zero readings stop
            // arriving; they restart on the next successful fetch.
            view.stopDailyTimers(); // asegurarse de que no se siguen muestreando timers a 0

            // Zero means no earlier timeout. Example: last timeout at 10,000 ms, next at 12,000
            // gives 2,000, not above 3,000, so no fetch; at 13,500 it fetches.
            lastDailyTimerOut = Calendar.getInstance().getTimeInMillis();
            fetchEvents();
        }

        // si los temporizadores se vacian pero no se prssupera el threshold, no se pide nada; the
        // timers keep running, so a zero reading after the threshold fetches.
    }

    @Override
    public void onConnectionError(boolean flag_retry, String message) {
        super.onConnectionError(flag_retry, message);
        // Clears the guard so a later fetchEvents can run after a failed request.
        isPetitionInProgress = false;
    }

    @Override
    public void onStatusServerError(ServerResponse response) {
        super.onStatusServerError(response);
        isPetitionInProgress = false;
    }

    @Override
    public void onStatusServerError(JSONObject jsonError) {
        super.onStatusServerError(jsonError);
        isPetitionInProgress = false;
    }

    @Override
    public void onUpdateEvents() {
        // Redraws from the local macro event without a server request.
        view.renderEventItems(macroEvent.getACopyOfEvents());
    }

    @Override
    public void onMacroGiftsCollected() {
        fetchEvents();
    }


    @Override
    public void onInfoButtonClick(Event event) {
        // Opens inscription whatever the event status is.
        view.launchEventInscription(event);
    }
}
