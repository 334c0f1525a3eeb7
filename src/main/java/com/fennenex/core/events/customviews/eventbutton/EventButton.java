/*
 * Custom view showing a horizontal, snapping carousel of macro event buttons with a page
 * indicator. The constructor only looks up the host fragment. Inflation, adapter wiring and
 * presenter creation are posted to run later; after that the presenter pushes items through
 * renderItems and size changes through the layout methods. Loading, dialogs, errors, toasts and
 * navigation are forwarded to the host fragment. Detaching stops the Timer that calls
 * onTimerUpdate and tears down the presenter.
 */
package com.fennenex.core.events.customviews.eventbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.customviews.eventbutton.adapter.EventsAdapter;
import com.fennenex.core.events.customviews.eventbutton.model.EventButtonRatio;
import com.fennenex.core.events.customviews.eventbutton.presenter.EventButtonPresenter;
import com.fennenex.core.events.customviews.eventbutton.presenter.EventButtonPresenterImpl;
import com.fennenex.core.events.customviews.eventbutton.presenter.EventButtonView;
import com.fennenex.core.events.eventsdashboard.EventsDashboardFragment;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.core.playertransaction.negotiation.StartSmoothScroller;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class EventButton extends ConstraintLayout implements EventButtonView, EventsAdapter.Callback {

    /**
     * Passed to Timer as both first delay and repeat period, which Timer reads as milliseconds:
     * the first tick comes after 3000 ms, then one every 3000 ms.
     */
    private static final int SCROLL_WAITING_SECONDS = 3000;
    private EventButtonPresenter presenter;
    private EventButtonViewHolder viewHolder;
    private EventsAdapter adapter;
    private CommonFragment hostFragment;
    private LayoutParams layoutParams;
    private Timer timer;
    private LinearLayoutManager linearLayoutManager;

    public EventButton(Context context) {
        super(context);
        initialize();
    }

    public EventButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EventButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        if (!isInEditMode()) {
            // Outside the layout editor the context must be a MainActivity whose current fragment
            // is a CommonFragment, or these casts throw. Every forwarding method below uses this
            // field.
            hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();
        }

        // Posted, so presenter, adapter and viewHolder stay null until this runnable runs; the
        // timer guard and the null checks in onDetachedFromWindow and onSizeChanged cover that
        // gap.
        post(() -> {
            inflateViews();
            initializeAdapter();

            presenter = new EventButtonPresenterImpl();
            presenter.setView(this);
            presenter.initialize();
        });
    }

    @Override
    public void startTimer() {
        // Cancels any earlier timer first, so repeated calls never leave two timers ticking.
        stopTimer();
        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread; if the presenter does not exist yet,
                // the schedule ends instead of throwing.
                if (presenter == null) {
                    stopTimer();
                    return;
                }

                presenter.onTimerUpdate();
            }
        }, SCROLL_WAITING_SECONDS, SCROLL_WAITING_SECONDS);
    }

    @Override
    public void scrollToPosition(int itemPosition) {
        StartSmoothScroller startSmoothScroller = new StartSmoothScroller(getContext());
        startSmoothScroller.setTargetPosition(itemPosition);
        linearLayoutManager.startSmoothScroll(startSmoothScroller);
    }

    private void initializeAdapter() {
        adapter = new EventsAdapter(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.recyclerView.setHasFixedSize(false);

        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        // Snapping makes each fling settle on a single event card, and the indicator follows the
        // same RecyclerView.
        linearSnapHelper.attachToRecyclerView(viewHolder.recyclerView);
        viewHolder.indefinitePagerIndicator.attachToRecyclerView(viewHolder.recyclerView);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private void inflateViews() {
        // Returns early if the layout is already inflated, so it is never inflated twice.
        if (getChildCount() > 0 && viewHolder != null) {
            return;
        }

        LayoutInflater
                .from(getContext())
                .inflate(R.layout.events_button, this, true);

        viewHolder = new EventButtonViewHolder(this);
        // Cached params that setLargeLayout and setSmallLayout edit in place; the cast requires
        // this view to sit inside a ConstraintLayout.
        layoutParams = (LayoutParams) getLayoutParams();
    }

    @Override
    public void launchPlanetLevelUp() {
        hostFragment.launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador jugador) {
        hostFragment.launchPlayerPlanetUp(jugador);
    }

    @Override
    public void showLoading() {
        hostFragment.showLoading();
    }

    @Override
    public void hideLoading() {
        hostFragment.hideLoading();
    }

    @Override
    public void showNoConnectionDialog(String url) {
        hostFragment.showNoConnectionDialog(url);
    }

    @Override
    public void processServerError(Integer errorCode, String title, String error) {
        hostFragment.processServerError(errorCode, title, error);
    }

    @Override
    public void showLevelUp() {
        hostFragment.showLevelUp();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped first so no tick reaches the presenter while it is being torn down.
        stopTimer();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (presenter != null) {
            presenter.onDestroyView();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void stopTimer() {
        // Cancelling leaves the field set; a later call on the already cancelled Timer has no
        // further effect.
        if (timer == null) {
            return;
        }

        timer.cancel();
    }

    @Override
    public void renderItems(EventManager eventManager, boolean isLocked) {
        adapter.renderItems(eventManager, isLocked);
    }

    @Override
    public int getParentWidth() {
        // Item holders divide this width by an aspect ratio to get their height, so it is zero
        // until this view is laid out.
        return getWidth();
    }

    @Override
    public void onMacroEventButtonClick(MacroEvent macroEvent) {
        presenter.onMacroEventButtonClick(macroEvent);
    }

    @Override
    public void launchEventsDashboard(MacroEvent boundMacroEvents) {
        hostFragment.miInterfaz.cambiarDeFragment(EventsDashboardFragment.newInstance(boundMacroEvents));
    }

    @Override
    public void hideButton() {
        viewHolder.root.setVisibility(GONE);
    }

    @Override
    public void showButton() {
        viewHolder.root.setVisibility(VISIBLE);
    }

    @Override
    public void setLargeLayout() {
        // Reapplying the params is what makes the new dimension ratio take effect in layout.
        layoutParams.dimensionRatio = EventButtonRatio.getNewEventRatioString();
        setLayoutParams(layoutParams);
    }

    @Override
    public void setSmallLayout() {
        layoutParams.dimensionRatio = EventButtonRatio.getRegularEventRatioString();
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (adapter != null && w > 0) {
            // Item heights come from getParentWidth, so a width change rebinds every item. The
            // post runs it after the current layout pass; zero width or no adapter yet skips it.
            post(adapter::notifyDataSetChanged);
        }
    }

    @Override
    public void showToast(String text) {
        hostFragment.showToast(text);
    }
}
