/*
 * Runs the events dashboard screen. It inflates the layout, sets up two horizontal lists for
 * events and daily events, and serves as the passive view for
 * EventsDashboardFragmentPresenterImpl. User clicks, the daily list's timer and incoming
 * onEventMainThread objects are all forwarded to the presenter. The presenter calls back into the
 * set, render and launch methods here, which only update views or hand a new fragment to
 * miInterfaz.cambiarDeFragment. The MacroEvent given to newInstance travels through the arguments
 * Bundle and is read once, when the presenter is built. The view holder comes from onCreateView,
 * and onActivityCreated builds the adapters and the presenter, so all three must exist before any
 * click, timer or onEventMainThread callback arrives.
 */
package com.fennenex.core.events.eventsdashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.timerrecyclerview.TimerRecyclerView;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.RecyclerViewMargin;
import com.fennenex.core.events.dailyeventrewardselector.DailyEventRewardSelectorFragment;
import com.fennenex.core.events.dailyeventviewer.DailyEventViewerFragment;
import com.fennenex.core.events.dailyeventviewer.model.OnDailyEventViewerClose;
import com.fennenex.core.events.eventdetails.EventDetailsFragment;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventinscription.EventInscriptionFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.eventprizesexchanger.model.OnMacroGiftsCollected;
import com.fennenex.core.events.eventsdashboard.adapter.dailyeventsadapter.DailyEventsAdapter;
import com.fennenex.core.events.eventsdashboard.adapter.eventsadapter.EventsAdapter;
import com.fennenex.core.events.eventsdashboard.presenter.EventsDashboardFragmentPresenter;
import com.fennenex.core.events.eventsdashboard.presenter.EventsDashboardFragmentPresenterImpl;
import com.fennenex.core.events.eventsdashboard.presenter.EventsDashboardFragmentView;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.core.events.model.eventbus.OnUpdateEvents;
import com.fennenex.core.events.nexteventprizes.NextEventPrizesFragment;
import com.fennenex.core.roadtoring.roadtoringprize.RoadToRingPrizeFragment;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.nfl.R;

import java.util.List;

public class EventsDashboardFragment extends EventsHeaderFragment implements EventsDashboardFragmentView,
        DailyEventsAdapter.Callback, EventsAdapter.EventCallback, TimerRecyclerView.Callback {

    /**
     * Bundle key that newInstance writes the MacroEvent under and obtainMacroEvent reads it back
     * from, so both sides must use this same constant.
     */
    private final static String KEY_MACROEVENT = "key_macroevent";


    /**
     * Set in onCreateView, then used by the list setup and by every method here that changes text
     * or timers.
     */
    private EventsDashboardFragmentViewHolder viewHolder;
    private EventsAdapter eventsAdapter;
    private DailyEventsAdapter dailyEventsAdapter;
    /**
     * Created in initializeFragment during onActivityCreated. The click, timer and
     * onEventMainThread handlers all forward to it, so they depend on it being set first.
     */
    private EventsDashboardFragmentPresenter presenter;

    /**
     * Stores the MacroEvent in the arguments Bundle, which the framework keeps when the fragment
     * is recreated. A null macroEvent is stored as null, and the presenter then receives null.
     */
    public static EventsDashboardFragment newInstance(MacroEvent macroEvent) {
        EventsDashboardFragment fragment = new EventsDashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MACROEVENT, macroEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.events_dashboard, container, false);
        viewHolder = new EventsDashboardFragmentViewHolder(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters and the presenter are built before presenter.initialize(). Any render or set
        // call it makes back into this view then finds eventsAdapter, dailyEventsAdapter and
        // viewHolder ready.
        initializeFragment();
        presenter.initialize();
    }

    private void initializeFragment() {
        // The presenter gets the possibly null MacroEvent at construction and this fragment as its
        // view straight after, both before initialize() runs.
        presenter = new EventsDashboardFragmentPresenterImpl(obtainMacroEvent());
        presenter.setView(this);

        initializeEventsAdapter();
        initializeDailyEventsAdapter();
    }

    private void initializeEventsAdapter() {
        eventsAdapter = new EventsAdapter(this);

        // A horizontal LinearLayoutManager makes the list scroll sideways. The cast is needed
        // because the variable is typed as the base LayoutManager.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        viewHolder.eventsRecyclerView.setLayoutManager(layoutManager);
        // false lets the RecyclerView re-measure itself when the adapter content changes.
        viewHolder.eventsRecyclerView.setHasFixedSize(false);

        // getDimension returns a density-scaled pixel value as a float, and the int cast truncates
        // it, so 20.5 px would give a 20 px margin.
        float margin = getResources().getDimension(R.dimen._8dp);
        viewHolder.eventsRecyclerView.addItemDecoration(new RecyclerViewMargin((int) margin));

        viewHolder.eventsRecyclerView.setAdapter(eventsAdapter);
    }

    private void initializeDailyEventsAdapter() {
        dailyEventsAdapter = new DailyEventsAdapter(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        viewHolder.dailyEventsRecyclerView.setLayoutManager(layoutManager);
        viewHolder.dailyEventsRecyclerView.setHasFixedSize(false);

        float margin = getResources().getDimension(R.dimen._8dp);
        viewHolder.dailyEventsRecyclerView.addItemDecoration(new RecyclerViewMargin((int) margin));

        // Only the daily list gets this fragment as its timer callback, so onTimerFinished reports
        // daily countdowns only. eventsRecyclerView is never given one here.
        viewHolder.dailyEventsRecyclerView.setCallback(this);
        viewHolder.dailyEventsRecyclerView.setAdapter(dailyEventsAdapter);
    }

    @Nullable
    private MacroEvent obtainMacroEvent() {
        // Without arguments the fragment was not built through newInstance. getSerializable also
        // returns null when the key is missing, so the presenter can receive null either way.
        if (getArguments() == null) return null;
        return (MacroEvent) getArguments().getSerializable(KEY_MACROEVENT);
    }

    @Override
    public void setDailyEventsTitleText(@NonNull String title) {
        viewHolder.tvDailyEventsTitle.setText(title);
    }

    @Override
    public void setDailyEventsDescriptionText(@NonNull String description) {
        viewHolder.tvDailyEventsDescription.setText(description);
    }

    @Override
    public void renderEventItems(@NonNull List<Event> eventList) {
        eventsAdapter.renderItems(eventList);
    }

    @Override
    public void setSectionTitle(@NonNull String sectionTitle) {
        viewHolder.tvSectionTitle.setText(sectionTitle);
    }

    @Override
    public void renderDailyEventItems(@NonNull List<DailyEvent> dailyEvents) {
        dailyEventsAdapter.renderDailyEvents(dailyEvents);
    }

    @Override
    public void onDailyEventButtonClick(@NonNull DailyEvent dailyEvent) {
        // Clicks on daily items reach this method through the Callback given to
        // DailyEventsAdapter, and the event is passed on unchanged.
        presenter.onDailyEventButtonClick(dailyEvent);
    }

    @Override
    public void launchUrlDailyEvent(@NonNull DailyEvent dailyEvent) {
        // Like every launch method in this class, this only builds the target fragment with its
        // newInstance factory and passes it to miInterfaz.cambiarDeFragment.
        miInterfaz.cambiarDeFragment(DailyEventViewerFragment.newInstance(dailyEvent));
    }

    @Override
    public void onButtonEventClick(@NonNull Event event) {
        // Both EventsAdapter callbacks, the main button and the info button, forward the Event
        // unchanged to the matching presenter method.
        presenter.onButtonEventClick(event);
    }

    @Override
    public void onInfoButtonClick(@NonNull Event event) {
        presenter.onInfoButtonClick(event);
    }

    @Override
    public void launchEventInscription(@NonNull Event event) {
        miInterfaz.cambiarDeFragment(EventInscriptionFragment.newInstance(event));
    }

    @Override
    public void launchEventDetails(@NonNull EventDetailsData eventDetailsData) {
        miInterfaz.cambiarDeFragment(EventDetailsFragment.newInstance(eventDetailsData));
    }

    public void onEventMainThread(@NonNull OnDailyEventViewerClose onDailyEventViewerClose) {
        // Only the DailyEvent carried by the close object is handed on to the presenter.
        presenter.onDailyEventViewerClose(onDailyEventViewerClose.getDailyEvent());
    }

    @Override
    public void launchNextEventPrizes() {
        miInterfaz.cambiarDeFragment(NextEventPrizesFragment.newInstance());
    }

    @Override
    public void launchEventPrizes(int id) {
        miInterfaz.cambiarDeFragment(EventPrizesFragment.newInstance(id));
    }

    @Override
    public void launchSprintsGifts(Ronda ronda) {
        miInterfaz.cambiarDeFragment(RoadToRingPrizeFragment.newInstance(ronda));
    }

    @Override
    public void stopDailyTimers() {
        // Stopping and starting touch only the daily list's timer; nothing in this class starts or
        // stops eventsRecyclerView's timer.
        viewHolder.dailyEventsRecyclerView.stopTimer();
    }

    @Override
    public void startDailyTimer() {
        viewHolder.dailyEventsRecyclerView.startTimer();
    }

    @Override
    public void onTimerFinished() {
        // Runs through the TimerRecyclerView.Callback registered in initializeDailyEventsAdapter,
        // and the presenter handles the expiry.
        presenter.onDailyEventTimeOut();
    }

    public void onEventMainThread(@NonNull OnUpdateEvents onUpdateEvents) {
        // The OnUpdateEvents and OnMacroGiftsCollected objects carry nothing used here; their
        // arrival alone triggers the presenter.
        presenter.onUpdateEvents();
    }

    public void onEventMainThread(@NonNull OnMacroGiftsCollected onMacroGiftsCollected) {
        presenter.onMacroGiftsCollected();
    }

    @Override
    public void launchDailyEventRewardSelector(@NonNull DailyEvent dailyEvent) {
        miInterfaz.cambiarDeFragment(DailyEventRewardSelectorFragment.newInstance(dailyEvent));
    }
}
