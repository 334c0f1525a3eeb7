/*
 * Drives the lineup screen for one event by wiring a paged grid of lineup slots and two horizontal
 * player lists to a presenter, which decides what to show and calls back into this view.
 * onCreateView builds the view holder, and onActivityCreated then creates the presenter from the
 * event in the arguments and the host activity's MainAds. It sets up adapters and listeners before
 * the presenter is initialized. Clicks, page changes, bus events and a repeating timer tick are
 * forwarded to the presenter, while the presenter's callbacks set texts, colors, arrows and
 * rendered players. The timer field is the only state shared with a background thread.
 */
package com.fennenex.core.events.eventlineup;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.eventlineup.adapter.EventLineUpEventPlayersAdapter;
import com.fennenex.core.events.eventlineup.adapter.GridPagerAdapter;
import com.fennenex.core.events.eventlineup.adapter.LineUpEventPlayersAdapter;
import com.fennenex.core.events.eventlineup.adapter.LineUpEventPlayersAdapterViewHolder;
import com.fennenex.core.events.eventlineup.presenter.EventLineUpFragmentPresenter;
import com.fennenex.core.events.eventlineup.presenter.EventLineUpFragmentPresenterImpl;
import com.fennenex.core.events.eventlineup.presenter.EventLineUpFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.core.events.popups.recoveryvideoreward.RecoveryVideoRewardFragment;
import com.fennenex.core.events.popups.tiredplayer.TiredPlayerFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Tuple;
import com.fennenex.nfl.R;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class EventLineUpFragment extends EventsHeaderFragment implements EventLineUpFragmentView, EventLineUpEventPlayersAdapter.Callback, LineUpEventPlayersAdapterViewHolder.GridCallback {

    // ** STATIC VARS ** //
    private static final String KEY_EVENT_ARG = "key_event_arg";

    // ** VARS ** //
    private EventLineUpFragmentViewHolder viewHolder;
    /**
     * Stays null until onActivityCreated runs initializeFragment; the click, bus and callback
     * handlers dereference it with no check.
     */
    private EventLineUpFragmentPresenter presenter;
    /**
     * renderLinedUpPlayer looks up per-page view holders in this pager adapter to draw a single
     * lineup slot.
     */
    private GridPagerAdapter selectedGridPagerAdapter;
    /**
     * Stays null when initializeAdapters finds no context, as does eventPlayersAdapter below.
     */
    private LineUpEventPlayersAdapter myPlayersAdapter;
    private EventLineUpEventPlayersAdapter eventPlayersAdapter;
    /**
     * At most one timer is live at a time, because setTimer cancels the old one before replacing
     * it and onStop cancels it.
     */
    private Timer timer;

    // ** CONSTRUCTORS ** //
    public static EventLineUpFragment newInstance(Event event) {
        EventLineUpFragment fragment = new EventLineUpFragment();

        Bundle bundle = new Bundle();
        // The event travels as a Serializable argument so it survives fragment recreation;
        // obtainEvent reads it back under the same key.
        bundle.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(bundle);

        return fragment;
    }

    // ** LIFECYCLE METHODS ** //
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.event_lineup, container, false);
        // Every presenter callback reaches views through this holder, so it must exist before
        // onActivityCreated runs.
        viewHolder = new EventLineUpFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter, adapters and listeners must exist before initialize runs, since
        // initialize may already call back into them.
        initializeFragment();
        // Posting defers initialize to a later main-thread message so the pager can first build
        // its pages; renderLinedUpPlayer silently skips pages whose holder is still unavailable.
        viewHolder.viewPagerSelected.post(() -> presenter.initialize());
    }

    @Override
    public void onPause() {
        // The presenter is notified before the superclass pauses.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Cancels the timer so usage refreshes stop while the screen is hidden; only a later
        // setTimer call starts a new one.
        stopCountdownTimer();
        super.onStop();
    }

    // ** INIT METHODS ** //
    private void initializeFragment() {
        presenter = new EventLineUpFragmentPresenterImpl(obtainEvent(), obtainMainAds());
        // The view is set right after construction so every later presenter call has a target.
        presenter.setView(this);
        initializeGridAdapter();
        initializeAdapters();
        hookListeners();
    }

    private MainAds obtainMainAds() {
        // The host must be a MainActivity; requireNonNull throws if the fragment is detached, and
        // another activity type throws ClassCastException.
        MainActivity mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        return mainActivity.getMainAds();
    }

    private void initializeGridAdapter() {
        selectedGridPagerAdapter = new GridPagerAdapter();
        viewHolder.viewPagerSelected.setAdapter(selectedGridPagerAdapter);
        selectedGridPagerAdapter.notifyDataSetChanged();
    }

    private void initializeAdapters() {
        // With no context both list adapters are left null and neither RecyclerView gets an
        // adapter.
        if (getContext() == null) return;
        myPlayersAdapter = new LineUpEventPlayersAdapter(this);
        initializePlayersAdapter(viewHolder.rvMyRoster, myPlayersAdapter);
        eventPlayersAdapter = new EventLineUpEventPlayersAdapter(this);
        initializePlayersAdapter(viewHolder.rvEventPlayers, eventPlayersAdapter);
    }

    private void hookListeners() {
        // The arrows only notify the presenter, which answers through the show and hide arrow
        // callbacks and switchToPage.
        viewHolder.ivLeftArrow.setOnClickListener(view -> presenter.onLeftArrowButtonClick());
        viewHolder.ivRightArrow.setOnClickListener(view -> presenter.onRightArrowButtonClick());
        viewHolder.viewPagerSelected.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // This fires both for user swipes and when switchToPage changes the current item,
                // so the presenter hears of every page change.
                presenter.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewHolder.vVideoRewardButton.setOnClickListener(view -> presenter.onOptinButtonClick());
    }

    /**
     * Gives both player lists the same setup: a horizontal linear layout with a transparent
     * divider that acts as a fixed gap between items.
     */
    private void initializePlayersAdapter(RecyclerView rvPlayers, RecyclerView.Adapter adapter) {
        if (getContext() == null) return;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(getContext().getColor(R.color.transparente));
        // getDimension returns pixels as a float, and the cast truncates, so 10.5 becomes 10.
        int size = (int) getContext().getResources().getDimension(com.fennenex.lib.R.dimen._4dp);
        // The drawable's intrinsic width is what DividerItemDecoration uses as the gap in a
        // horizontal list, so this size sets the spacing.
        gradientDrawable.setSize(size, size);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), llm.getOrientation());
        itemDecoration.setDrawable(gradientDrawable);
        // This tells RecyclerView that adapter content changes do not resize the list itself.
        rvPlayers.setHasFixedSize(true);
        rvPlayers.addItemDecoration(itemDecoration);
        rvPlayers.setLayoutManager(llm);
        rvPlayers.setAdapter(adapter);
    }

    // ** EXTERNAL CALLBACKS ** //
    @Override
    public void launchRecoverUsagesPopup(Jugador jugador, int index, int gapIndex, Event event) {
        // A null Jugador is ignored and no popup opens.
        if (jugador != null) {
            miInterfaz.cambiarDeFragment(TiredPlayerFragment.newInstance(jugador, index, gapIndex, event));
        }
    }

    // ** BUS METHODS ** //
    public void onEventMainThread(PlayerUsageRecoveredEvent event) {
        // Bus handlers pass their payload straight to the presenter.
        presenter.onPlayerUsageRecovered(event);
    }

    public void onEventMainThread(OnUpdateEvent event) {
        presenter.onUpdatedEvent(event.getEvent());
    }

    // ** HELPER METHODS ** //
    private Event obtainEvent() {
        // requireNonNull throws when the fragment was created without arguments, that is, not
        // through newInstance.
        return (Event) Objects.requireNonNull(getArguments()).getSerializable(KEY_EVENT_ARG);
    }

    private void stopCountdownTimer() {
        // The field is not cleared, and cancelling an already cancelled Timer does nothing, so
        // repeated calls are harmless.
        if (timer != null) timer.cancel();
    }

    // ** PRESENTER CALLBACKS ** //
    @Override
    public void setSectionTitleText(String text) {
        viewHolder.tvSectionTitle.setText(text);
    }

    @Override
    public void setPowerLineUpText(String text) {
        viewHolder.tvPowerLineUp.setText(text);
    }

    @Override
    public void setPowerLineUpValueText(String text) {
        viewHolder.tvPowerLineUpValue.setText(text);
    }

    @Override
    public void setPowerLineUpTextColor(int color) {
        viewHolder.tvPowerLineUp.setTextColor(color);
    }

    @Override
    public void setPowerLineUpValueTextColorOkNok(boolean ok) {
        // This is skipped when the fragment is detached, because the color lookup needs a context.
        if (getContext() == null) return;

        @ColorRes int color = ok ? R.color.events_valid_lineup : R.color.events_invalid_lineup;
        viewHolder.tvPowerLineUpValue.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setRestrictionsText(String text) {
        viewHolder.tvRestrictions.setText(text);
    }

    @Override
    public void setRestrictionsDescriptionText(String text) {
        viewHolder.tvRestrictionsDescription.setText(text);
    }

    @Override
    public void setMyPlayersText(String text) {
        viewHolder.tvMyPlayers.setText(text);
    }

    @Override
    public void setTopBackgroundColor(int color) {
        viewHolder.vTopBackground.setBackgroundColor(color);
    }

    @Override
    public void setEventPlayersText(String text) {
        viewHolder.tvEventPlayers.setText(text);
    }

    @Override
    public void renderLinedUpPlayer(Jugador jugador, int selectedPage, int index, int maxIndex, int starter, int defense, int playerIndex, boolean isDeleteButtonEnabled) {
        // The local viewHolder shadows the field; a null result means the page is not
        // instantiated, so nothing is drawn.
        GridPagerAdapter.GridPagerAdapterViewHolder viewHolder = selectedGridPagerAdapter.getViewHolder(selectedPage);
        if (viewHolder == null) return;
        Activity activity = getActivity();
        // runOnUiThread runs at once on the main thread and otherwise posts there, so this
        // callback also works when reached from the timer's thread.
        if (activity != null)
            activity.runOnUiThread(() -> viewHolder.getLineUpEventPlayersAdapterViewHolder(playerIndex).setGridEmptyPlayer(jugador, playerIndex, index, maxIndex, starter, defense, isDeleteButtonEnabled, this));
    }

    @Override
    public void renderMyRosterPlayers(List<Jugador> jugadores, SparseIntArray lineup, int index, int maxIndex, int defense) {
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(() -> myPlayersAdapter.renderItems(jugadores, lineup, index, maxIndex, defense, false));
    }

    @Override
    public void renderEventPlayers(List<Tuple<Jugador>> eventPlayers, SparseIntArray lineup, int index, int maxIndex, int defense) {
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(() -> eventPlayersAdapter.renderItems(eventPlayers, lineup, index, maxIndex, defense));
    }

    @Override
    public void updateMyRosterPlayerUsage(int index, int usage) {
        myPlayersAdapter.updatePlayerUsage(index, usage);
    }

    @Override
    public void updateEventPlayerUsage(int index, int usage) {
        eventPlayersAdapter.updatePlayerUsage(index, usage);
    }

    @Override
    public void hideLeftArrow() {
        viewHolder.ivLeftArrow.setVisibility(View.GONE);
    }

    @Override
    public void showRightArrow() {
        viewHolder.ivRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightArrow() {
        viewHolder.ivRightArrow.setVisibility(View.GONE);
    }

    @Override
    public void showLeftArrow() {
        viewHolder.ivLeftArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchToPage(int index) {
        // true requests a smooth scroll to the page.
        viewHolder.viewPagerSelected.setCurrentItem(index, true);
    }

    @Override
    public void setTimer(long millisStart, long millisInterval) {
        // Cancels any earlier timer so two ticking tasks never overlap.
        stopCountdownTimer();
        timer = new Timer();
        // The task runs on the Timer's own background thread with fixed-delay repetition; for
        // example, 1000 and 5000 give a first tick near 1 s, then roughly every 5 s after the
        // previous one.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This skips the refresh once the fragment has no activity or before a presenter
                // exists.
                if (getActivity() != null && presenter != null) presenter.refreshPlayerUsages();
            }
        }, millisStart, millisInterval);
    }

    // ** EXTERNAL CALLBACKS ** //
    @Override
    public void onPlayerItemButtonClick(Jugador jugador) {
        presenter.onPlayerItemButtonClick(jugador);
    }

    @Override
    public void onRecoverItemButtonClick(Jugador jugador, int selectedGridItem, int usages) {
        presenter.onRecoverItemButtonClick(jugador, selectedGridItem, usages);
    }

    @Override
    public void onGridRecoverClick(Jugador jugador, int usages, int selectedGridItem) {
        presenter.onGridRecoverClick(jugador, usages, selectedGridItem);
    }

    @Override
    public void onGridDeleteButtonClick(Jugador jugador, int selectedGridItem) {
        presenter.onGridDeleteButtonClick(jugador, selectedGridItem);
    }

    @Override
    public void onButtonClickEventPlayerGapEmpty() {
        presenter.onButtonClickEventPlayerGapEmpty();
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setVideoRewardText(String text) {
        // The text is set 100 ms later by a message posted to the text view rather than
        // immediately.
        viewHolder.tvVideoRewardTitle.postDelayed(() -> viewHolder.tvVideoRewardTitle.setText(text), 100);
    }

    @Override
    public void launchRecoveryVideoReward(Event event) {
        miInterfaz.cambiarDeFragment(RecoveryVideoRewardFragment.newInstance(event));
    }

    @Override
    public void showOptin() {
        // Showing the opt-in opens the spacer above the pager and reveals the video button, and
        // hideOptin collapses both.
        viewHolder.showViewPagerSpace();
        viewHolder.vVideoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptin() {
        viewHolder.hideViewPagerSpace();
        viewHolder.vVideoButton.setVisibility(View.GONE);
    }

    @Override
    public void onButtonClickChangeEventPlayerOptin(Jugador jugador) {
        presenter.onButtonClickChangeEventPlayerOptin(jugador);
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward onUserVideoReward) {
        // Unpacks the reward notification into separate presenter arguments.
        presenter.videoRewardToUser(onUserVideoReward.getVideoLocation(), onUserVideoReward.getAmount(), onUserVideoReward.getSecurityToken(), onUserVideoReward.getProvider(), onUserVideoReward.getMetricAdInfo());
    }

    @Override
    public void showVideoErrorDialog() {
        // Builds an alert view with localized strings from Lang and shows it as a layer on
        // miInterfaz.
        View view = Dialogs.createViewAlert(miInterfaz, Lang.get("shieldcash", "videos_no_disponibles"), "", 0, Lang.get("comun", "btn_aceptar"), null);
        miInterfaz.setLayer(view);
    }

}
