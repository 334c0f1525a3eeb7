/*
 * Shows one event's details and acts as the passive view of a presenter. User actions from the
 * games grid, line-up button, cups bar, loans pack and reward button are forwarded to the
 * presenter. The presenter answers through the view methods, which either update widgets through
 * the view holder or switch screens with miInterfaz.cambiarDeFragment. Bus messages delivered to
 * the onEventMainThread handlers pass refreshed events back to the presenter. Setup order matters:
 * onCreateView builds the view holder, then onActivityCreated creates the presenter and adapter
 * before presenter.initialize() so the view calls it makes find their targets.
 */
package com.fennenex.core.events.eventdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fennenex.busevents.events.EventLineUpSaved;
import com.fennenex.busevents.events.LineupUsageRecoveredEvent;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.cupsrewards.CupsRewardsFragment;
import com.fennenex.core.events.eventdetails.adapter.EventGamesAdapter;
import com.fennenex.core.events.eventdetails.adapter.GridItemDecoration;
import com.fennenex.core.events.eventdetails.customviews.cupsbarview.CupsBarView;
import com.fennenex.core.events.eventdetails.customviews.lineupbutton.LineUpButton;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentPresenter;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentPresenterImpl;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentView;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.eventloans.EventLoansFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventBooster;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.core.events.popups.allplayerstired.AllPlayersTiredFragment;
import com.fennenex.core.events.popups.eventrules.EventRulesFragment;
import com.fennenex.core.events.popups.tiredplayer.TiredPlayerFragment;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.core.renewals.renewalshow.model.eventbus.OnGoToLineupEvent;
import com.fennenex.core.roadtoring.RoadToRingFragment;
import com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventDetailsFragment extends EventsHeaderFragment implements EventDetailsFragmentView, EventGamesAdapter.Callback, LineUpButton.Callback, CupsBarView.Callback {

    /**
     * Bundle key under which newInstance stores the serialized EventDetailsData and
     * obtainEventDetailsData reads it back.
     */
    private static final String KEY_EVENT_ARG = "key_event_arg";

    private EventDetailsFragmentViewHolder viewHolder;
    private EventDetailsFragmentPresenter presenter;
    private EventGamesAdapter eventGamesAdapter;
    private GridItemDecoration gridItemDecoration;

    /**
     * Screens should be created through this factory so that obtainEventDetailsData finds the data
     * in the arguments; a bare constructor leaves it with a blank Event.
     */
    public static EventDetailsFragment newInstance(EventDetailsData eventDetailsData) {
        EventDetailsFragment eventDetailsFragment = new EventDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT_ARG, eventDetailsData);
        eventDetailsFragment.setArguments(args);
        return eventDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container (false) because the fragment framework
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.event_details, container, false);
        viewHolder = new EventDetailsFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Presenter, adapter and layout manager must exist before initialize() runs, because the
        // presenter may immediately call renderItems or setCupsInfo, which use them.
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
        // Runs last, so the booster widgets are invisible at the end of setup even if initialize()
        // loaded a booster into them; INVISIBLE keeps their layout space, unlike GONE.
        hideBooster();
    }

    private void hideBooster() {
        viewHolder.boosterButton.setVisibility(View.INVISIBLE);
        viewHolder.boosterLabel.setVisibility(View.INVISIBLE);
    }

    private void hookListeners() {
        viewHolder.lineUpButton.setCallback(this);
        viewHolder.cupsBarView.setCallback(this);
        // Clicks only reach the presenter while the button is enabled, which setLoansPackDisabled
        // turns off.
        viewHolder.vLoansPackButton.setOnClickListener(view -> presenter.onButtonClickLoansPack());
        viewHolder.rewardEventButton.setCallback(() -> presenter.onRewardEventButtonClick());
    }

    private void initializeFragment() {
        presenter = new EventDetailsFragmentPresenterImpl(obtainEventDetailsData());
        presenter.setView(this);
        initializeAdapter();
    }

    private void initializeAdapter() {
        eventGamesAdapter = new EventGamesAdapter(this);
        // Two columns; items span one column unless the lookup below widens them.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // The span depends on the current item count, so the layout changes whenever
                // renderItems swaps the list. With 1 or 3 items every item takes a full row. With
                // 5 items, position 2 is full width, giving rows [0,1], [2], [3,4]. With 7 items,
                // the last one (6) is full width, giving [0,1], [2,3], [4,5], [6]. Any other count
                // gets half-width items only.
                int numItems = eventGamesAdapter.getItemCount();
                if (numItems == 1 || numItems == 3 || (numItems == 5 && position == 2) || (numItems == 7 && position == 6))
                    return 2;
                return 1;
            }
        });
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        float separator = getResources().getDimension(R.dimen.events_margin_separator);
        // The decoration takes the layout manager, so it can read the same span setup; the spacing
        // dimension is truncated to whole pixels.
        gridItemDecoration = new GridItemDecoration((int)separator, layoutManager);
        viewHolder.recyclerView.addItemDecoration(gridItemDecoration);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        // False because the item count, and so the grid's size, changes with each rendered list.
        viewHolder.recyclerView.setHasFixedSize(false);
        viewHolder.recyclerView.setAdapter(eventGamesAdapter);
    }

    /**
     * Saving a line-up or recovering player or line-up usage all end the same way: the presenter
     * refreshes with the event carried by the message.
     */
    public void onEventMainThread(EventLineUpSaved event){
        presenter.refreshEvent(event.getEvent());
    }

    public void onEventMainThread(PlayerUsageRecoveredEvent event){
        presenter.refreshEvent(event.getEvent());
    }

    public void onEventMainThread(LineupUsageRecoveredEvent event){
        presenter.refreshEvent(event.getEvent());
    }


    private EventDetailsData obtainEventDetailsData() {
        // Without arguments it falls back to an empty Event with a false flag. If arguments exist
        // but lack the key, getSerializable returns null and the presenter receives null.
        if(getArguments() == null) return new EventDetailsData(new Event(), false);
        return (EventDetailsData) getArguments().getSerializable(KEY_EVENT_ARG);
    }

    @Override
    public void setSectionTitle(String sectionTitle){
        viewHolder.tvSectionTitle.setText(sectionTitle);
    }

    @Override
    public void setCupsInfo(int actualCups, int totalCups) {
        viewHolder.cupsBarView.setCups(actualCups, totalCups);
    }

    @Override
    public void renderItems(List<EventGame> eventGames) {
        // The decoration is cleared before the adapter gets the new list, so whatever it holds is
        // reset for the new item set.
        gridItemDecoration.clear();
        eventGamesAdapter.renderItems(eventGames);
    }

    @Override
    public float getRecyclerViewHeight() {
        // Before the first layout pass the height is 0. The view is then measured with no size
        // limit, and the result is its content's natural height rather than the height it is given
        // on screen.
        int h = viewHolder.recyclerView.getHeight();
        if (h <= 0) {
            viewHolder.recyclerView.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED
            );
            h = viewHolder.recyclerView.getMeasuredHeight();
        }
        return h;
    }

    @Override
    public void setLoansPackText(String text) {
        viewHolder.tvEventPack.setText(text);
    }

    @Override
    public void onButtonEventGameClick(EventGame eventGame) {
        presenter.onButtonEventGameClick(eventGame);
    }

    @Override
    public void onLineUpButtonClick() {
        presenter.onLineUpButtonClick();
    }

    @Override
    public void launchEventLineUp(Event event) {
        // Every launch method below navigates the same way, swapping the current screen through
        // miInterfaz.cambiarDeFragment with the target's factory method.
        miInterfaz.cambiarDeFragment(EventLineUpFragment.newInstance(event));
    }

    @Override
    public void onLaunchCupsRewards() {
        presenter.onLaunchCupsRewards();
    }

    @Override
    public void launchCupsRewards(Event event) {
        miInterfaz.cambiarDeFragment(CupsRewardsFragment.newInstance(event));
    }

    @Override
    public void launchEventLoans(int crm, LoansPack pack) {
        miInterfaz.cambiarDeFragment(EventLoansFragment.newInstance(crm, pack));
    }

    @Override
    public void launchEventPrizes(int eventId) {
        miInterfaz.cambiarDeFragment(EventPrizesFragment.newInstance(eventId));
    }

    @Override
    public void loadBooster(EventBooster booster){
        viewHolder.boosterButton.loadBooster(booster);
        viewHolder.boosterLabel.loadBooster(booster);
    }

    @Override
    public void setPowerLineUpValue(String text) {
        viewHolder.lineUpButton.setPowerLineUpValueText(text);
    }

    @Override
    public void onRulesButtonClick() {
        presenter.onRulesButtonClick();
    }

    @Override
    public void launchRules(Event event) {
        miInterfaz.cambiarDeFragment(EventRulesFragment.newInstance(event.getRulesText()));
    }

    @Override
    public void launchSprints(int pector, Event event) {
        miInterfaz.cambiarDeFragment(RoadToRingFragment.newInstance(pector, event));
    }

    @Override
    public void onLaunchCupsRewardsInfo() {
        presenter.onLaunchCupsRewardsInfo();
    }

    @Override
    public void launchNewPlayerShow(Jugador jugador) {
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(jugador, 3));
    }

    @Override
    public void loadEventPackButtonImage(String imagePath) {
        ImageLoader.getInstance().displayImage(imagePath, viewHolder.ivLoansPack);
    }

    @Override
    public void launchSinglePlayerRecoverUsagesPopup(Jugador jugador, int pector, Event event) {
        miInterfaz.cambiarDeFragment(TiredPlayerFragment.newInstance(jugador, 0, pector, event));
    }

    @Override
    public void launchAllPlayersRecoverUsagesPopup(Event event) {
        miInterfaz.cambiarDeFragment(AllPlayersTiredFragment.newInstance(event));
    }

    @Override
    public void showErrorPopup(String errorTitle, String errorMessage) {
        // The accept button's handler removes the layer registered for the inc_alerta layout id,
        // which closes this alert after setLayer has shown it.
        View error = Dialogs.createViewAlert(miInterfaz, errorTitle, errorMessage, 0, Lang.get(R.string.common_btnAccept), view -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));
        miInterfaz.setLayer(error);
    }

    public void onEventMainThread(OnUpdateEvent event) {
        presenter.onUpdateEvent(event.getEvent());
    }

    public void onEventMainThread(OnGoToLineupEvent event) {
        presenter.onGoToLineupEvent();
    }

    @Override
    public void setLoansPackEnabled() {
        // Undoes setLoansPackDisabled step by step: full opacity, clicks enabled again and the
        // image's dark tint removed.
        viewHolder.vLoansPackBackground.setAlpha(1F);
        viewHolder.vLoansPackBorder.setAlpha(1F);
        viewHolder.vLoansPackButton.setEnabled(true);
        viewHolder.tvEventPack.setAlpha(1F);
        viewHolder.ivLoansPack.clearColorFilter();
    }

    @Override
    public void setLoansPackDisabled() {
        // Half opacity plus a dark tint on the image show the pack as unavailable; disabling the
        // button stops its click listener from reaching the presenter.
        viewHolder.vLoansPackBackground.setAlpha(0.5F);
        viewHolder.vLoansPackBorder.setAlpha(0.5F);
        viewHolder.vLoansPackButton.setEnabled(false);
        viewHolder.tvEventPack.setAlpha(0.5F);
        viewHolder.ivLoansPack.setColorFilter(DISABLED_COLOR);
    }

    /**
     * ARGB colour: black with alpha 0xBB (187 of 255, about 73 %), laid over the pack image as a
     * dark tint.
     */
    private static final int DISABLED_COLOR = 0xBB000000;

    @Override
    public void onDestroyView() {
        // Adds nothing to the base behaviour; the view holder keeps its view references after
        // this.
        super.onDestroyView();
    }

    @Override
    public void launchTournaments(int actualSector, Event event) {
        miInterfaz.cambiarDeFragment(TournamentMapFragment.newEventsInstance(actualSector, event));
    }
}
