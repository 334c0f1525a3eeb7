/*
 * Shows a full-screen, partly transparent popup for an Event that offers a video reward, with a
 * title, a description, a video button and a close icon. The Event comes from the fragment
 * arguments and MainAds from the hosting MainActivity. Both are handed to
 * RecoveryVideoRewardFragmentPresenterImpl, which drives the views through the
 * RecoveryVideoRewardFragmentView methods. Views are found in onCreateView; then the presenter is
 * built and initialized, and clicks are hooked last. A reward received in onUserVideoReward is
 * unpacked and forwarded to the presenter.
 */
package com.fennenex.core.events.popups.recoveryvideoreward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.popups.recoveryvideoreward.presenter.RecoveryVideoRewardFragmentPresenter;
import com.fennenex.core.events.popups.recoveryvideoreward.presenter.RecoveryVideoRewardFragmentPresenterImpl;
import com.fennenex.core.events.popups.recoveryvideoreward.presenter.RecoveryVideoRewardFragmentView;
import com.fennenex.data.Empleados;
import com.fennenex.error.ErrorHandler;
import com.fennenex.nfl.R;

public class RecoveryVideoRewardFragment extends CommonFragment implements RecoveryVideoRewardFragmentView  {

//  ==========================================================================================
//    Constants
//  ==========================================================================================

    private static final float DISABLED_ALPHA = 0.5f;
    private static final float ENABLED_ALPHA = 1f;

    /**
     * Bundle key for the Serializable Event that newInstance writes and obtainEvent reads.
     */
    private static final String KEY_EVENT = "key_event";

//  ==========================================================================================
//    Attributes
//  ==========================================================================================

    private RecoveryVideoRewardFragmentPresenter presenter;
    private RecoveryVideoRewardFragmentViewHolder viewHolder;

//  ==========================================================================================
//    Creation
//  ==========================================================================================

    public static RecoveryVideoRewardFragment newInstance(Event event){
        RecoveryVideoRewardFragment recoveryVideoRewardFragment = new RecoveryVideoRewardFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT, event);

        recoveryVideoRewardFragment.setArguments(args);

        return recoveryVideoRewardFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recovery_video_reward, container, false);

        viewHolder = new RecoveryVideoRewardFragmentViewHolder(view);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initializeFragment must run before presenter.initialize, and the views from onCreateView
        // must already exist. Listeners come last so a tap only reaches an initialized presenter.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }


    private void hookListeners(){
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.ivVideoButton.setOnClickListener(view -> presenter.onVideoButtonClick());
    }

    private void initializeFragment(){
        presenter = new RecoveryVideoRewardFragmentPresenterImpl(obtainEvent(), obtainMainAds());
        presenter.setView(this);
    }

    private Event obtainEvent(){
        // With no arguments the presenter gets a null Event. The cast throws ClassCastException if
        // something other than an Event is stored under KEY_EVENT.
        if(getArguments() == null){
            return null;
        }else {
            return (Event) getArguments().getSerializable(KEY_EVENT);
        }
    }

    private MainAds obtainMainAds(){
        // Returns null while no activity is attached. Otherwise miInterfaz must be a MainActivity,
        // or the cast throws ClassCastException.
        if(getActivity() == null){
            return null;
        }else {
            return ((MainActivity) miInterfaz).getMainAds();
        }
    }

//  ==========================================================================================
//    View Methods
//  ==========================================================================================

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setDescriptionText(String text) {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void setVideoButtonText(String text) {
        viewHolder.tvVideoButton.setText(text);
    }

    @Override
    public void disableOptinButton() {
        // Disabling the tap image stops clicks from reaching onVideoButtonClick, and giving all
        // four parts the same DISABLED_ALPHA dims the button as one unit. enableOptinButton
        // reverses each step with ENABLED_ALPHA.
        viewHolder.ivVideoButton.setEnabled(false);
        viewHolder.ivVideoButton.setAlpha(DISABLED_ALPHA);
        viewHolder.tvVideoButton.setAlpha(DISABLED_ALPHA);
        viewHolder.vVideoBackground.setAlpha(DISABLED_ALPHA);
        viewHolder.ivVideoIcon.setAlpha(DISABLED_ALPHA);
    }

    @Override
    public void enableOptinButton() {
        viewHolder.ivVideoButton.setEnabled(true);
        viewHolder.ivVideoButton.setAlpha(ENABLED_ALPHA);
        viewHolder.tvVideoButton.setAlpha(ENABLED_ALPHA);
        viewHolder.vVideoBackground.setAlpha(ENABLED_ALPHA);
        viewHolder.ivVideoIcon.setAlpha(ENABLED_ALPHA);
    }

    @Override
    public void showVideoErrorDialog(String title, String message) {
        // getActivity() is cast to CommonActivity, so this must run while the fragment is attached
        // to one. The dialog also takes the level read from Empleados.getFinanzasEmp().
        ErrorHandler.loadOkConMensaje(title,message,(CommonActivity) getActivity(), 2, Empleados.getFinanzasEmp().getNivel());
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward videoReward) {
        // Unpacks the reward into location, amount, security token, provider and metric ad info
        // and passes them in that order to the presenter. This relies on onActivityCreated having
        // already set presenter.
        presenter.videoRewardToUser(videoReward.getVideoLocation(), videoReward.getAmount(), videoReward.getSecurityToken(), videoReward.getProvider(), videoReward.getMetricAdInfo());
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
