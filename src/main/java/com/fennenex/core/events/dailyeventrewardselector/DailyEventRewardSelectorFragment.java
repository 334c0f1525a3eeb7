/*
 * Full-screen fragment where the user picks a reward option for a daily event. newInstance stores
 * the DailyEvent in the fragment arguments, and onActivityCreated reads it back to build the
 * presenter together with the host MainActivity's ads object. The presenter then pushes texts and
 * an image through the view methods, and these write into the widgets that the view holder bound
 * in onCreateView. Button clicks, close and video reward events are forwarded to the presenter.
 * Opening the daily event viewer replaces this fragment through the inherited navigation
 * interface.
 */
package com.fennenex.core.events.dailyeventrewardselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.dailyeventrewardselector.presenter.DailyEventRewardSelectorFragmentPresenter;
import com.fennenex.core.events.dailyeventrewardselector.presenter.DailyEventRewardSelectorFragmentPresenterImpl;
import com.fennenex.core.events.dailyeventrewardselector.presenter.DailyEventRewardSelectorFragmentView;
import com.fennenex.core.events.dailyeventviewer.DailyEventViewerFragment;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.nfl.R;

import java.util.Objects;

public class DailyEventRewardSelectorFragment extends CommonFragment implements
        DailyEventRewardSelectorFragmentView {

    private static final String KEY_DAILY_EVENT = "key_daily_event";

    private DailyEventRewardSelectorFragmentPresenter presenter;
    private DailyEventRewardSelectorFragmentViewHolder viewHolder;

    /**
     * Use this factory and not the bare constructor: obtainDailyEvent requires the arguments
     * bundle that is set here. The event travels in the bundle as a Serializable.
     */
    public static DailyEventRewardSelectorFragment newInstance(DailyEvent dailyEvent){
        DailyEventRewardSelectorFragment fragment = new DailyEventRewardSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DAILY_EVENT, dailyEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.daily_event_reward_selector, container, false);

        // The holder must exist before onActivityCreated, because the presenter's initialize can
        // call the text setters that use it.
        viewHolder = new DailyEventRewardSelectorFragmentViewHolder(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the presenter has to be created and given this view before initialize,
        // and listeners are attached last, so a click never reaches a null presenter.
        initializeFragment();

        presenter.initialize();

        hookListeners();
    }

    private void hookListeners() {
        // Each click is only forwarded; the presenter decides whether to close, repeat or double.
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.vRepeatButton.setOnClickListener(view -> presenter.onRepeatButtonClick());
        viewHolder.vDoubleButton.setOnClickListener(view -> presenter.onDoubleButtonClick());
    }

    private void initializeFragment(){
        // The host must be MainActivity; any other activity causes a ClassCastException, and a
        // detached fragment causes a NullPointerException.
        MainAds mainAds = ((MainActivity) Objects.requireNonNull(getActivity())).getMainAds();
        presenter =
                new DailyEventRewardSelectorFragmentPresenterImpl(mainAds, obtainDailyEvent());
        presenter.setView(this);
    }

    private DailyEvent obtainDailyEvent(){
        // Throws NullPointerException when the fragment was created without arguments, for example
        // without newInstance.
        return (DailyEvent) Objects.requireNonNull(getArguments()).getSerializable(KEY_DAILY_EVENT);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward event) {
        // Video reward notifications go straight to the presenter, which decides what the reward
        // unlocks.
        presenter.onUserVideoReward(event);
    }

    @Override
    public void launchUrlDailyEvent(DailyEvent dailyEvent) {
        // Opens the viewer for the same daily event through the inherited navigation interface.
        miInterfaz.cambiarDeFragment(DailyEventViewerFragment.newInstance(dailyEvent));
    }

    @Override
    public void setTryAgainText(String text) {
        viewHolder.tvTryAgain.setText(text);
    }

    @Override
    public void setRepeatButtonText(String text) {
        // Writes into the label of the nested repeat video button, not into a top-level text view.
        viewHolder.btRepeatViewHolder.tvText.setText(text);
    }

    @Override
    public void setDoubleButtonText(String text) {
        viewHolder.btDoubleViewHolder.tvText.setText(text);
    }

    @Override
    public void setExtraBonusText(String text) {
        viewHolder.tvExtraBonus.setText(text);
    }

    @Override
    public void setFreeBonusText(String text) {
        viewHolder.tvFreeBonus.setText(text);
    }

    @Override
    public void setRepeatImage(int drawableRes) {
        // drawableRes must be a drawable resource id.
        viewHolder.ivRepeat.setImageResource(drawableRes);
    }
}
