/*
 * Runs the contract-renewals list as a passive view for a presenter. The fragment sets up the
 * RecyclerView, pull-to-refresh and banner, creates the presenter and forwards lifecycle calls,
 * bus events and row clicks to it. The presenter answers through the RenewalsFragmentView methods.
 * The player list arrives as an OnRenewalsUpdate bus event, not as a request result; the presenter
 * passes it to refreshPlayers and starts or stops a one-second timer that redraws the countdowns
 * of the visible rows. onDestroyView drops the presenter and stops the timer, and every late
 * callback checks for that.
 */
package com.fennenex.core.renewals;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.renewals.OnRenewalsUpdate;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.playerprofile.model.PlayerProfileType;
import com.fennenex.core.renewals.adapter.BaseRenewalsAdapterViewHolder;
import com.fennenex.core.renewals.adapter.RenewalsAdapter;
import com.fennenex.core.renewals.presenter.RenewalsFragmentPresenter;
import com.fennenex.core.renewals.presenter.RenewalsFragmentPresenterImpl;
import com.fennenex.core.renewals.presenter.RenewalsFragmentView;
import com.fennenex.core.renewals.renegotiate.RenegotiateFragment;
import com.fennenex.core.renewals.userrenewals.UserRenewalsFragment;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;
import com.fennenex.view.FMBanner;


import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Contract renewals of the user's players: each row shows the renewal offer and opens its
 * renegotiation; the header button opens the renewal of the user's own players.
 */
public class RenewalsFragment extends CommonFragment implements RenewalsFragmentView, RenewalsAdapter.Callback {

    /**
     * Null before onActivityCreated and after onDestroyView; bus events and timer ticks test it
     * before use.
     */
    private RenewalsFragmentPresenter presenter;
    private RenewalsAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null only while the countdown timer is running.
     */
    private Timer timer;

    public static RenewalsFragment newInstance() {
        return new RenewalsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renewals, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        // With no view the screen cannot be built, so it closes itself instead of staying blank.
        if (view == null) {
            miInterfaz.finishFragment();
            return;
        }

        // The fragment is the adapter's callback, so both row buttons come back to
        // onPlayerButtonClick and onRenegotiateButtonClick.
        adapter = new RenewalsAdapter(this);
        recyclerView = view.findViewById(R.id.renewals_rv_players);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.renewals_srl);

        FMBanner banner = view.findViewById(R.id.adview);
        // Not every layout need contain the banner, so the ad is loaded only when the view exists.
        if (banner != null) banner.loadAd(AdLocation.RENEWALS);

        // Must be created before the refresh listener below, because presenter::onRefresh binds to
        // the presenter object at the moment the reference is made.
        presenter = new RenewalsFragmentPresenterImpl();
        presenter.setView(this);

        view.findViewById(R.id.renewals_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        view.findViewById(R.id.renewals_tv_my_players).setOnClickListener(v -> miInterfaz.cambiarDeFragment(UserRenewalsFragment.newInstance()));
        swipeRefreshLayout.setOnRefreshListener(presenter::onRefresh);

        // CommonFragment registers on the bus in onCreate, before this first request, so its
        // OnRenewalsUpdate is not missed.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The presenter stops the timer and drops its view first; the field is then nulled so
        // later bus events and ticks are ignored. stopTimer runs again in case the presenter was
        // never created.
        if (presenter != null) presenter.onDestroyView();
        presenter = null;
        stopTimer();
        super.onDestroyView();
    }

    /**
     * Delivered by the event bus on the main thread; ignored once the view is destroyed.
     */
    public void onEventMainThread(OnRenewalsUpdate event) {
        if (presenter != null) presenter.onRenewalsUpdate(event.getPlayers(), event.getFeedPlayers());
    }

    //region adapter callback
    @Override
    public void onPlayerButtonClick(Jugador player) {
        miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(player, null, -1, PlayerProfileType.MY_PLAYER));
    }

    @Override
    public void onRenegotiateButtonClick(Jugador player) {
        miInterfaz.cambiarDeFragment(RenegotiateFragment.newInstance(player));
    }
    //endregion

    //region view
    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * This and the other text and visibility setters below look up views on getView() and so
     * assume the view still exists; the presenter stops calling them once it has dropped its view.
     */
    @Override
    public void setTitleText(String text) {
        ((TextView) getView().findViewById(R.id.renewals_tv_title)).setText(text);
    }

    @Override
    public void setMyPlayersButtonText(String text) {
        ((TextView) getView().findViewById(R.id.renewals_tv_my_players)).setText(text);
    }

    @Override
    public void refreshPlayers(List<Jugador> players) {
        adapter.refreshItems(players);
    }

    @Override
    public void redrawCountdowns() {
        // Only rows currently attached to the RecyclerView are redrawn, and holders of other types
        // are skipped.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof BaseRenewalsAdapterViewHolder)
                ((BaseRenewalsAdapterViewHolder) holder).redrawCountdown();
        }
    }

    @Override
    public void showNoRenewals(String text) {
        TextView tvNoRenewals = getView().findViewById(R.id.renewals_tv_no_renewals);
        tvNoRenewals.setText(text);
        tvNoRenewals.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoRenewals() {
        getView().findViewById(R.id.renewals_tv_no_renewals).setVisibility(View.GONE);
    }

    @Override
    public void setFeedText(String text) {
        ((TextView) getView().findViewById(R.id.renewals_tv_feed)).setText(text);
    }

    @Override
    public void startTimer() {
        // Any running timer is cancelled first, so repeated updates that each call startTimer
        // leave one timer, not several.
        stopTimer();
        timer = new Timer();
        // Delay 0 and period 1000 ms give a first tick at once and then one per second on the
        // Timer's own thread, so the work is posted back to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // After the fragment is detached there is no activity, and that tick is dropped.
                if (activity != null)
                    activity.runOnUiThread(() -> {
                        // Checked again on the UI thread, since onDestroyView may null the
                        // presenter between the post and the run.
                        if (presenter != null) presenter.onTimerUpdate();
                    });
            }
        }, 0, 1000);
    }

    @Override
    public void stopTimer() {
        // Safe to call repeatedly; a second call finds the timer already null.
        if (timer == null) return;
        timer.cancel();
        timer = null;
    }
    //endregion
}
