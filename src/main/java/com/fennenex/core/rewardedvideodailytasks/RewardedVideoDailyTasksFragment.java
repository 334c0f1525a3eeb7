/*
 * Shows a full-screen list of prizes and passes its user input to a presenter, which drives the
 * screen back through the view methods for the title, timer text, items, error dialog and closing.
 * newInstance stores the serialized data in the arguments. onActivityCreated then builds the
 * presenter from that data and the host's MainAds, registers the fragment as its view, attaches
 * the adapter and starts a one-second timer. Taps on the close icon and on item collect buttons,
 * and reward events, go to the presenter. The timer is cancelled in onDestroyView.
 */
package com.fennenex.core.rewardedvideodailytasks;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.rewardedvideodailytasks.adapter.RewardedVideoDailyTasksAdapter;
import com.fennenex.core.rewardedvideodailytasks.presenter.RewardedVideoDailyTasksFragmentPresenter;
import com.fennenex.core.rewardedvideodailytasks.presenter.RewardedVideoDailyTasksFragmentPresenterImpl;
import com.fennenex.core.rewardedvideodailytasks.presenter.RewardedVideoDailyTasksFragmentView;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardedVideoDailyTasksFragment extends CommonFragment implements RewardedVideoDailyTasksFragmentView, RewardedVideoDailyTasksAdapter.Callback {

    /**
     * Bundle key under which newInstance stores the data and obtainData reads it back.
     */
    private static final String KEY_REWARDED_VIDEO_DAILY_TASKS_DATA = "key_rewarded_video_daily_tasks_data";

    private RewardedVideoDailyTasksFragmentViewHolder viewHolder;
    private RewardedVideoDailyTasksFragmentPresenter presenter;
    private RewardedVideoDailyTasksAdapter adapter;
    private Timer timer;

    /**
     * Use this factory rather than the constructor, because obtainData only finds the data in the
     * arguments this method sets.
     */
    public static RewardedVideoDailyTasksFragment newInstance(RewardedVideoDailyTasksData data) {
        RewardedVideoDailyTasksFragment fragment = new RewardedVideoDailyTasksFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_REWARDED_VIDEO_DAILY_TASKS_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewarded_video_daily_tasks, container, false);
        viewHolder = new RewardedVideoDailyTasksFragmentViewHolder(view);
        return view;
    }

    /**
     * The order matters: initializeFragment creates the presenter, which presenter.initialize and
     * the close listener in hookListeners both dereference.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
    }

    private void initializeFragment() {
        RewardedVideoDailyTasksData data = obtainData();
        MainAds mainAds = obtainMainAds();
        presenter = new RewardedVideoDailyTasksFragmentPresenterImpl(data, mainAds);
        presenter.setView(this);
        initializeAdapter();
        startTimer();
    }

    private MainAds obtainMainAds() {
        // The host interface must be a MainActivity at this point; any other host makes this cast
        // throw ClassCastException.
        MainActivity mainActivity = (MainActivity) miInterfaz;
        return mainActivity.getMainAds();
    }

    private void startTimer() {
        // Cancels any earlier timer first, so a repeated call does not leave two timers ticking.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread, so the fragment may already be
                // detached or its activity finishing; in that case the timer cancels itself
                // instead of posting work.
                Activity activity = getActivity();
                if(activity == null || activity.isFinishing()) {
                    stopTimer();
                    return;
                }
                // Posts the tick to the main thread, since the presenter updates views through
                // setTimerText and the other view methods. With delay 0 and period 1000 the first
                // tick is posted at once and one follows about every second.
                activity.runOnUiThread(presenter::onTimerUpdate);
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if(timer == null) return;
        timer.cancel();
    }

    private void initializeAdapter() {
        // With no activity the adapter stays null, and a later renderItems call would then
        // dereference null.
        if(getActivity() == null) return;
        adapter = new RewardedVideoDailyTasksAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private RewardedVideoDailyTasksData obtainData() {
        // Without arguments the presenter is built with null data.
        if(getArguments() == null) return null;
        return (RewardedVideoDailyTasksData) getArguments().getSerializable(KEY_REWARDED_VIDEO_DAILY_TASKS_DATA);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setTitleText(String titleText) {
        viewHolder.tvTitle.setText(titleText);
    }

    @Override
    public void renderItems(List<RewardedVideoDailyTasksData.Prize> prizes) {
        adapter.renderItems(prizes);
    }

    @Override
    public void setTimerText(String text) {
        viewHolder.tvTimer.setText(text);
    }

    @Override
    public void onItemCollectButtonClick() {
        presenter.onItemCollectButtonClick();
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward event) {
        presenter.onUserVideoReward(event);
    }

    @Override
    public void showVideoErrorDialog() {
        // The dialog's text comes from the Lang table, and it is shown by handing the view to the
        // host as a layer.
        View layer = Dialogs.createViewAlert(miInterfaz, Lang.get("shieldcash", "videos_no_disponibles"), "", 0, Lang.get("comun", "btn_aceptar"), null);
        miInterfaz.setLayer(layer);
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view goes away, so no later tick reaches views that
        // are no longer attached.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

}
