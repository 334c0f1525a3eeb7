/*
 * Shows the sign-up screen for one event as the passive view of a presenter. It reads the Event
 * from its arguments, builds the presenter around it, and the presenter then fills in texts,
 * colours, image, stars and button state through the view methods. Navigation and closing go
 * through the inherited miInterfaz. A Timer posts presenter.onTimerUpdate to the UI thread once
 * per second. The timer stops when the view is destroyed or when the presenter calls stopTimer.
 */
package com.fennenex.core.events.eventinscription;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.eventdetails.EventDetailsFragment;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventinscription.model.OnLoansPackAuthorizedToBuy;
import com.fennenex.core.events.eventinscription.presenter.EventInscriptionFragmentPresenter;
import com.fennenex.core.events.eventinscription.presenter.EventInscriptionFragmentPresenterImpl;
import com.fennenex.core.events.eventinscription.presenter.EventInscriptionFragmentView;
import com.fennenex.core.events.eventloans.EventLoansFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.core.events.popups.buyeventcurrencies.BuyEventCurrenciesFragment;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class EventInscriptionFragment extends EventsHeaderFragment implements EventInscriptionFragmentView {

    /**
     * Bundle key that newInstance writes the Event under and obtainEvent reads it back from.
     */
    private static final String KEY_EVENT_ARG = "key_event_arg";

    /**
     * Puts the event in the arguments bundle rather than a field, so it is still there if the
     * framework recreates the fragment; Event must therefore be Serializable.
     */
    public static EventInscriptionFragment newInstance(Event event){
        EventInscriptionFragment fragment = new EventInscriptionFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);
        return fragment;
    }

    private EventInscriptionFragmentViewHolder viewHolder;
    private EventInscriptionFragmentPresenter presenter;
    /**
     * Null until startTimer first runs; it is replaced by a new Timer on each start.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_inscription, container, false);
        // The holder is built here, before onActivityCreated, so every view setter the presenter
        // calls later finds its views already bound.
        viewHolder = new EventInscriptionFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This creates the presenter and attaches this view. It must run before initialize, the
        // timer and the listeners, because all three reach presenter and would otherwise hit null.
        this.initializeFragment();

        this.presenter.initialize();
        this.startTimer();

        this.hookListeners();
    }

    private void hookListeners(){
        this.viewHolder.ivInscriptionButton.setOnClickListener(v->this.presenter.onInscriptionButtonClick());
        this.viewHolder.tvRewards.setOnClickListener(v->this.presenter.onRewardsButtonClick());
        this.viewHolder.ivClose.setOnClickListener(v->this.presenter.onCloseButtonClick());
    }

    private void startTimer(){
        // Cancels any earlier timer first, so two timers never tick the presenter at the same
        // time.
        stopTimer();
        timer = new Timer();
        // No initial delay and a 1000 ms period, so the first update arrives right away and then
        // one follows every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so the update is posted to the UI thread
                // where views may be touched. Ticks are skipped while the fragment has no activity
                // or the activity is finishing.
                Activity activity = getActivity();
                if(activity != null && !activity.isFinishing())
                    activity.runOnUiThread(presenter::onTimerUpdate);
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        // Stopped before the base teardown so that no queued tick can update views that are being
        // destroyed.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void stopTimer(){
        if(timer != null)
            timer.cancel();
    }

    private void initializeFragment() {
        this.presenter = new EventInscriptionFragmentPresenterImpl(obtainEvent());
        this.presenter.setView(this);
    }

    /**
     * Returns null when the fragment was created without arguments, and the presenter then
     * receives a null event.
     */
    private Event obtainEvent(){
        if(getArguments() == null)
            return null;
        return (Event) getArguments().getSerializable(KEY_EVENT_ARG);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        // mutate gives this view its own copy of the background drawable, so the colour filter
        // does not tint other views that share it. ADD sums the colour channels with the
        // drawable's.
        viewHolder.tvTitle.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.ADD);
    }

    @Override
    public void setRewardsBackgroundButtonColor(int color) {
        viewHolder.tvRewards.setBackgroundColor(color);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setLeagueText(String text) {
        viewHolder.tvLeague.setText(text);
    }

    @Override
    public void setRewardsText(String text) {
        viewHolder.tvRewards.setText(text);
    }

    @Override
    public void setInscriptionText(String text) {
        viewHolder.tvInscription.setText(text);
    }

    @Override
    public void setLiveText(String text) {
        viewHolder.tvLive.setText(text);
    }

    @Override
    public void setTimerText(String text) {
        viewHolder.tvTimer.setText(text);
    }

    @Override
    public void setRulesTitleText(String text) {
        viewHolder.tvRulesTitle.setText(text);
    }

    @Override
    public void loadEventImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivImage);
    }

    @Override
    public void setRulesDescriptionText(String text) {
        viewHolder.tvRulesDesc.setText(text);
    }

    @Override
    public void setCostText(String text) {
        viewHolder.tvCost.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void closeFragmentImmediate() {
        miInterfaz.finishFragmentImmediate();
    }

    @Override
    public void loadStars(int numStars) {
        viewHolder.starRateView.setStars(numStars);
    }

    @Override
    public void launchEventDetails(EventDetailsData eventDetailsData) {
        miInterfaz.cambiarDeFragment(EventDetailsFragment.newInstance(eventDetailsData));
    }

    @Override
    public void launchEventPrizes(int eventId) {
        miInterfaz.cambiarDeFragment(EventPrizesFragment.newInstance(eventId));
    }

    /**
     * Moves the rewards button's start constraint onto the buttons guideline while the league
     * label is visible. hideEventTypeName moves it back to the background's start when the label
     * is removed with GONE.
     */
    @Override
    public void showEventTypeName() {
        ((ConstraintLayout.LayoutParams)(viewHolder.tvRewards.getLayoutParams())).startToStart = viewHolder.guidelineButtons.getId();
        viewHolder.tvLeague.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEventTypeName() {
        ((ConstraintLayout.LayoutParams)(viewHolder.tvRewards.getLayoutParams())).startToStart = viewHolder.vBackground.getId();
        viewHolder.tvLeague.setVisibility(View.GONE);
    }

    @Override
    public void setTypeNameText(String typeName) {
        viewHolder.tvLeague.setText(typeName);
    }

    @Override
    public void launchLoansPack(int eventId, LoansPack loansPack) {
        miInterfaz.cambiarDeFragment(EventLoansFragment.newInstance(eventId, loansPack, true));
    }

    /**
     * Receives an OnLoansPackAuthorizedToBuy message and passes only its video-reward flag on to
     * the presenter.
     */
    public void onEventMainThread(OnLoansPackAuthorizedToBuy loansPackAuthorizedToBuy){
        this.presenter.onLoansPackAuthorizedToBuy(loansPackAuthorizedToBuy.isFromVideoReward());
    }

    @Override
    public void launchBuyTropheyCurrency() {
        miInterfaz.cambiarDeFragment(BuyEventCurrenciesFragment.newTrophyInstance());
    }

    @Override
    public void disableInscriptionButton() {
        // Disabling the button blocks clicks before they reach the presenter, and the inactive
        // overlay is shown to mark that state; enableInscriptionButton reverses both.
        viewHolder.ivInscriptionButton.setEnabled(false);
        viewHolder.vInscriptionButtonInactive.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableInscriptionButton() {
        viewHolder.ivInscriptionButton.setEnabled(true);
        viewHolder.vInscriptionButtonInactive.setVisibility(View.GONE);
    }

    @Override
    public void hideLiveText() {
        // INVISIBLE keeps the live label's space, unlike the GONE used for the league label, so
        // nearby views do not shift.
        viewHolder.tvLive.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLiveText() {
        viewHolder.tvLive.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment(){
        return true;
    }
}
