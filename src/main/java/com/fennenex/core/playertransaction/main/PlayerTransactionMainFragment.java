/*
 * Lists the players a market offers and ticks their countdowns once a second. onActivityCreated
 * sets up the adapter and list, the close button and the banner. It then builds the presenter from
 * the activity's ads, attaches this fragment as its view and initializes it, and the presenter
 * pushes texts, images and the list back through the view methods here. Row taps reach the
 * presenter through the adapter callback. While it runs, a java.util.Timer calls the presenter's
 * onTimerUpdate on the UI thread, and negotiation and error prompts are shown as layers on the
 * activity.
 */
package com.fennenex.core.playertransaction.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentView;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.view.FMBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared screen of the transaction markets (top players, draft): the players on offer with their
 * countdowns, a tips banner, and the negotiation of a player. Subclasses give the presenter, the
 * adapter, the ad location and the negotiation screen.
 */
public abstract class PlayerTransactionMainFragment extends CommonFragment
        implements PlayerTransactionMainFragmentView, PlayerTransactionMainAdapter.Callback {

    /**
     * Created in onActivityCreated and nulled in onDestroyView; timer ticks and dialog buttons
     * check it for null.
     */
    private PlayerTransactionMainFragmentPresenter presenter;
    private PlayerTransactionMainAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Null while no countdown runs; set only by startTimer and cleared by stopTimer.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_transaction_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        if (view == null) {
            // Without a view nothing can be set up, so the screen closes.
            miInterfaz.finishFragment();
            return;
        }

        // The adapter exists before the presenter starts, because initialize renders into it.
        adapter = obtainAdapter(this);
        recyclerView = view.findViewById(R.id.player_transaction_main_rv_players);
        // A vertical linear layout, with one player per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The close icon ends the market screen without going through the presenter.
        view.findViewById(R.id.player_transaction_main_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        loadAd(view);

        // The activity must be MainActivity, which supplies the ads object the presenter needs.
        presenter = obtainPresenter(((MainActivity) getActivity()).getMainAds());
        presenter.setView(this);
        presenter.initialize();
    }

    /** The list shows again, after a negotiation: a player signed meanwhile is no longer on offer. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && presenter != null) presenter.initialize();
    }

    private void loadAd(View view) {
        FMBanner banner = view.findViewById(R.id.adview);
        // Layouts without the ad view simply skip the banner.
        if (banner != null) banner.loadAd(getAdLocation());
    }

    @Override
    public void onDestroyView() {
        // The timer stops before the presenter is released. presenter is then nulled, so a tick
        // already queued on the UI thread finds null and does nothing.
        stopTimer();
        if (presenter != null) presenter.onDestroyView();
        presenter = null;
        super.onDestroyView();
    }

    //region adapter callback
    @Override
    public void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction) {
        // Row taps go straight to the presenter with no null check, so they rely on it existing
        // between onActivityCreated and onDestroyView.
        presenter.onPlayerTransactionNegotiateButtonClick(playerTransaction);
    }

    @Override
    public void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction) {
        presenter.onPlayerTransactionOptinButtonClick(playerTransaction);
    }
    //endregion

    //region view
    @Override
    public void loadBackground(int resId) {
        ((ImageView) getView().findViewById(R.id.player_transaction_main_iv_background)).setImageResource(resId);
    }

    @Override
    public void setSectionTitleText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_main_tv_title)).setText(text);
    }

    @Override
    public void setTipsDescriptionText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_main_tv_tips_description)).setText(text);
    }

    @Override
    public void setTipsAccText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_main_tv_tips_acc)).setText(text);
    }

    @Override
    public void showTipsAccText() {
        getView().findViewById(R.id.player_transaction_main_tv_tips_acc).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTipsAccText() {
        getView().findViewById(R.id.player_transaction_main_tv_tips_acc).setVisibility(View.GONE);
    }

    @Override
    public void loadTipsLogoImage(String uri) {
        ImageLoader.getInstance().displayImage(uri, (ImageView) getView().findViewById(R.id.player_transaction_main_iv_tips_logo));
    }

    @Override
    public void showTipsImage() {
        getView().findViewById(R.id.player_transaction_main_iv_tips).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTipsImage() {
        getView().findViewById(R.id.player_transaction_main_iv_tips).setVisibility(View.GONE);
    }

    @Override
    public void loadTipsResImage(int resId) {
        ((ImageView) getView().findViewById(R.id.player_transaction_main_iv_tips)).setImageResource(resId);
    }

    @Override
    public void renderPlayerTransactions(List<PlayerTransaction> playerTransactions) {
        // The presenter sends the whole list, and the adapter replaces its rows with it.
        adapter.refreshItems(playerTransactions);
    }

    @Override
    public void redrawCountdowns() {
        // Only the rows on screen are redrawn; the others get the value when bound.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // Other kinds of rows have no countdown and are skipped.
            if (holder instanceof PlayerTransactionMainAdapterViewHolder)
                ((PlayerTransactionMainAdapterViewHolder) holder).redrawCountdown();
        }
    }

    @Override
    public void showInfoText() {
        getView().findViewById(R.id.player_transaction_main_tv_info).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInfoText() {
        getView().findViewById(R.id.player_transaction_main_tv_info).setVisibility(View.GONE);
    }

    @Override
    public void setInfoText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_main_tv_info)).setText(text);
    }

    @Override
    public void showNoPlayersTransactionLayer() {
        getView().findViewById(R.id.player_transaction_main_rl_no_players).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoPlayersTransactionLayer() {
        getView().findViewById(R.id.player_transaction_main_rl_no_players).setVisibility(View.GONE);
    }

    @Override
    public void setNoTopPlayersText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_main_tv_no_players)).setText(text);
    }

    @Override
    public void setCountdownText(String text) {
        ((TextView) getView().findViewById(R.id.player_transaction_main_tv_countdown)).setText(text);
    }

    @Override
    public void startTimer() {
        // Stopping first keeps repeated starts from leaving two timers running.
        stopTimer();
        timer = new Timer();
        // With delay 0 and period 1000 ms, the first tick runs at once and then one follows each
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so it moves to the UI thread. Once the
                // fragment has left its activity, getActivity is null and the tick is dropped.
                Activity activity = getActivity();
                if (activity != null)
                    activity.runOnUiThread(() -> {
                        if (presenter != null) presenter.onTimerUpdate();
                    });
            }
        }, 0, 1000);
    }

    @Override
    public void stopTimer() {
        // Returns at once when no timer runs, so repeated calls do nothing. A cancelled Timer
        // cannot be reused, which is why the field is nulled.
        if (timer == null) return;
        timer.cancel();
        timer = null;
    }

    @Override
    public void showNegotiationDialog(String text, PlayerTransaction playerTransaction) {
        // The layer id is computed once, so both buttons remove the same alert layer.
        final int alertId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta);
        View dialog = Dialogs.createViewConfirm(
                miInterfaz,
                "",
                text,
                0,
                1,
                Empleados.getSegundoEntrenadorEmp().getNivel(),
                v -> {
                    // The alert is removed before the presenter is told. The presenter may be gone
                    // if the screen closed while the alert was open.
                    miInterfaz.removeLayerById(alertId);
                    if (presenter != null) presenter.onNegotiationDialogAccept(playerTransaction);
                },
                v -> miInterfaz.removeLayerById(alertId));
        ((TextView) dialog.findViewById(R.id.inc_alerta_tv_aceptar)).setText(Lang.get(R.string.common_btnAccept));
        ((TextView) dialog.findViewById(R.id.inc_alerta_tv_cancelar)).setText(Lang.get(R.string.common_btnCancel));
        // The confirm layer shows the given text, with localized Accept and Cancel labels set
        // after it is created.
        miInterfaz.setLayer(dialog);
    }

    @Override
    public void showErrorDialog(String text) {
        // The single button removes the alert layer found by the same inc_alerta layout id that
        // the negotiation prompt uses.
        View dialog = Dialogs.createViewAlert(miInterfaz, "", text, 0, Lang.get("comun", "btn_aceptar"),
                v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));
        miInterfaz.setLayer(dialog);
    }

    @Override
    public void showVideoNotAvailableDialog() {
        // Reuses the error alert with the videos-not-available text.
        showErrorDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    @Override
    public void goToNegotiation(PlayerTransaction playerTransaction) {
        // Each market opens its own negotiation screen for the chosen player.
        miInterfaz.cambiarDeFragment(obtainNegotiationFragment(playerTransaction));
    }
    //endregion

    protected abstract PlayerTransactionMainFragmentPresenter obtainPresenter(MainAds mainAds);

    /**
     * Called before the presenter is created, with this fragment as the row callback.
     */
    protected abstract PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback);

    /**
     * Location passed to the banner when the layout has one.
     */
    protected abstract AdLocation getAdLocation();

    /**
     * Builds the negotiation fragment for the player the presenter chose.
     */
    protected abstract PlayerTransactionNegotiationFragment obtainNegotiationFragment(PlayerTransaction playerTransaction);
}
