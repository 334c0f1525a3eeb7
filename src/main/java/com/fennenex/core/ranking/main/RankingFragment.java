/*
 * Runs a ranking screen whose logic lives in a RankingFragmentPresenter. The fragment builds the
 * views and the adapter, registers itself as the presenter's view, and forwards clicks,
 * pull-to-refresh and a once-per-second timer tick to the presenter. The presenter drives the
 * screen back through the RankingFragmentView callbacks below. Those callbacks write text, colors,
 * toggle data and enabled state into views reached through RankingFragmentViewHolder, and pass
 * ranking rows straight to RankingAdapter. The timer ticks on a background thread and is stopped
 * when the view is destroyed.
 */
package com.fennenex.core.ranking.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.ranking.main.adapter.RankingAdapter;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;
import com.fennenex.core.ranking.main.presenter.RankingFragmentPresenter;
import com.fennenex.core.ranking.main.presenter.RankingFragmentPresenterImpl;
import com.fennenex.core.ranking.main.presenter.RankingFragmentView;
import com.fennenex.core.ranking.rankingpointsinfo.RankingPointsInfoFragment;
import com.fennenex.core.ranking.rankingrewards.RankingRewardsFragment;
import com.fennenex.nfl.R;
import com.fennenex.view.toggletab.ToggleTab;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RankingFragment extends CommonFragment implements RankingFragmentView {

    private RankingFragmentViewHolder viewHolder;

    private RankingFragmentPresenter presenter;

    private RankingAdapter adapter;

    /**
     * Null until startTimer first runs; stopTimer cancels the Timer but keeps the reference, so a
     * cancelled Timer can still be held here.
     */
    private Timer timer;

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; the holder is built at once so every later callback can reach the views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ranking_fragment, container, false);
        viewHolder = new RankingFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initializeFragment creates the adapter and presenter, so presenter.initialize does not
        // hit a null presenter. Listeners are hooked only afterwards, so user input reaches a
        // presenter that is already initialized.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.rankingRewardsButton.setOnClickListener(view -> presenter.onRewardsButtonClick());
        // The method reference binds the current presenter instance when this line runs, so
        // presenter must already be set here.
        viewHolder.swipeRefreshLayout.setOnRefreshListener(presenter::onRefresh);
        viewHolder.llTablePoints.setOnClickListener(view -> presenter.onPointsButtonClick());
    }

    private void initializeFragment() {
        initializeAdapter();
        presenter = new RankingFragmentPresenterImpl();
        presenter.setView(this);
    }

    private void initializeAdapter() {
        adapter = new RankingAdapter();
        // Vertical and not reversed, so the first list entry appears at the top.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadRankingTypeToggleData(ToggleTab.ToggleData toggleData) {
        viewHolder.ttRankingType.setToggleData(toggleData);
    }

    @Override
    public void loadFilterRankingToggleData(ToggleTab.ToggleData toggleData) {
        viewHolder.ttFilterRankingType.setToggleData(toggleData);
    }

    @Override
    public void setRewardsButtonText(@Nullable String text) {
        viewHolder.rankingRewardsButton.setText(text);
    }

    @Override
    public void setTableHeaderPosText(@Nullable String text) {
        viewHolder.tvTableHeaderPos.setText(text);
    }

    @Override
    public void setTableHeaderGeneralManagerText(@Nullable String text) {
        viewHolder.tvTableHeaderGeneralManager.setText(text);
    }

    @Override
    public void setTableHeaderPointsText(@Nullable String text) {
        viewHolder.tvTableHeaderPoints.setText(text);
    }

    @Override
    public void loadTableHeaderBorderColor(int color) {
        viewHolder.vTableHeaderBorder.setBackgroundColor(color);
    }

    @Override
    public void showLoading() {
        viewHolder.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        viewHolder.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void renderRanking(@NonNull TabRankingType tabRankingType, int lastUserPosition, @Nullable List<UserRanking> rankingList) {
        adapter.renderRanking(tabRankingType, lastUserPosition, rankingList);
    }

    @Override
    public void startTimer() {
        // Cancelling any earlier timer first keeps repeated calls from leaving two timers ticking.
        stopTimer();
        timer = new Timer();
        // The first tick fires immediately (delay 0) and then every 1000 ms on the Timer's own
        // background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // getActivity returns null once the fragment is detached, and that tick is then
                // skipped rather than posted.
                if (activity == null) return;
                // Posting to the UI thread lets onTimerUpdate change views, which must not be
                // touched from the Timer thread.
                activity.runOnUiThread(presenter::onTimerUpdate);
            }
        }, 0, 1000);
    }

    @Override
    public void stopTimer() {
        // cancel stops future ticks, but a tick already posted with runOnUiThread still runs.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here keeps ticks from updating views of the destroyed view hierarchy.
        stopTimer();
    }

    @Override
    public void setTimerText(@Nullable String text) {
        viewHolder.tvTimer.setText(text);
    }

    @Override
    public void launchRankingPointsInfo() {
        // Navigation goes through miInterfaz, inherited from CommonFragment, which receives the
        // new fragment instance.
        miInterfaz.cambiarDeFragment(RankingPointsInfoFragment.newInstance());
    }

    @Override
    public void setRewardsButtonEnabled() {
        viewHolder.rankingRewardsButton.setEnabled(true);
        viewHolder.rankingRewardsButton.setAlpha(1);
    }

    @Override
    public void setRewardsButtonDisabled() {
        viewHolder.rankingRewardsButton.setEnabled(false);
        // Half alpha marks the button as disabled; setRewardsButtonEnabled restores full alpha.
        viewHolder.rankingRewardsButton.setAlpha(0.5f);
    }

    @Override
    public void launchRankingRewards() {
        miInterfaz.cambiarDeFragment(RankingRewardsFragment.newInstance());
    }

    @Override
    public void setSectionText(@Nullable String text) {
        viewHolder.tvSectionTitle.setText(text);
    }

    @Override
    public void setBackgroundImage(int drawableResource) {
        viewHolder.ivBackground.setImageResource(drawableResource);
    }

}
