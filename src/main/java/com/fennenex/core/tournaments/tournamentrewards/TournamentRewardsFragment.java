/*
 * Shows a tournament reward overlay whose content is decided by a presenter, with this fragment
 * acting as its passive view. The overlay is inflated separately and handed to the host interface
 * as a layer, while the fragment itself returns only an empty placeholder view; one saved id is
 * used to find and later remove that layer. After the activity is created, the presenter is built
 * from the type and JSON passed in the arguments and then initialized. Only after that are the
 * click listeners attached; they forward collect and opt-in taps back to the presenter. While the
 * view lives, a rewarded-ad loaded flag toggles the opt-in button.
 */
package com.fennenex.core.tournaments.tournamentrewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.tournaments.tournamentrewards.presenter.TournamentRewardsFragmentPresenter;
import com.fennenex.core.tournaments.tournamentrewards.presenter.TournamentRewardsFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamentrewards.presenter.TournamentRewardsFragmentView;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;

import java.util.Objects;

import org.json.JSONObject;

public class TournamentRewardsFragment extends CommonFragment implements TournamentRewardsFragmentView {

    /**
     * Argument keys: newInstance stores the reward JSON text and the tournament type under them,
     * and obtainData and obtainType read them back.
     */
    private static final String ARG_PARAM = "ARG_PARAM";
    private static final String KEY_TOURNAMENT_TYPE = "key_tournament_type";


    private TournamentRewardsFragmentPresenter presenter;
    private TournamentRewardsFragmentViewHolder vh;

    /**
     * Id given to the overlay view so the host can look it up and remove it among its layers. It
     * is set in onCreateView and read by isFullScreenFragment and onDestroyView.
     */
    private int safeLayoutId;

    public TournamentRewardsFragment() {
    }

    /**
     * Stores the reward data as its JSON text, since a Bundle has no put method for a JSONObject.
     * A null rewardData makes toString throw.
     */
    public static TournamentRewardsFragment newInstance(int tournamentRewardsType, JSONObject rewardData) {
        TournamentRewardsFragment fragment = new TournamentRewardsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, rewardData.toString());
        args.putInt(KEY_TOURNAMENT_TYPE, tournamentRewardsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //Create main view
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_tournament_reward_overlay);
        // The overlay uses the container only for layout parameters and is not attached to it. It
        // is then given the safe id, so that removeLayerById in onDestroyView finds this exact
        // view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.inc_tournament_reward_overlay, container, false);
        view.setId(safeLayoutId);
        //Build ViewHolder
        vh = new TournamentRewardsFragmentViewHolder(view);
        //Set view to father layer interface
        miInterfaz.setLayer(view);

        // The fragment's own view is an empty placeholder. The visible UI is the layer passed to
        // setLayer above.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public boolean isFullScreenFragment() {
        // Returns true only while the overlay layer is still registered with the host, so it
        // becomes false once onDestroyView removes it.
        return (miInterfaz.getLayerById(safeLayoutId) != null);
    }


    @Override
    public void onDestroyView() {
        //Remove layer
        miInterfaz.removeLayerById(safeLayoutId);
        // The layer is removed first because the host holds the overlay, not this fragment's view
        // hierarchy, so the base teardown would not remove it.
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. The presenter must exist before initialize is called, and the
        // listeners are attached last, so no tap reaches the presenter before it has populated the
        // view.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    /**
     * miInterfaz must be a MainActivity, or the cast used to fetch the ads object throws
     * ClassCastException.
     */
    private void initializeFragment() {
        //Init the presenter
        this.presenter = new TournamentRewardsFragmentPresenterImpl(
                obtainType(),
                obtainData(),
                ((MainActivity) miInterfaz).getMainAds());
        // The presenter calls back into this fragment through the view interface, so the view must
        // be set before presenter.initialize runs.
        this.presenter.setView(this);

        // Each loaded flag the singleton emits is passed to setVisibilityRewardedButton, with the
        // subscription tied to the view lifecycle owner. requireNonNull throws if the singleton
        // instance is null.
        Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded().observe(getViewLifecycleOwner(), this::setVisibilityRewardedButton);
    }

    /**
     * Shows the opt-in button when rewarded ads are loaded and makes it INVISIBLE otherwise, which
     * keeps its layout space. A later flag can override a GONE set earlier by hideOptinButton.
     */
    void setVisibilityRewardedButton(final Boolean areRewardsLoaded) {

        if (vh.optinViewHolder.getClOptin() != null) {
            vh.optinViewHolder.getClOptin().setVisibility(areRewardsLoaded ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private int obtainType() {
        // Without arguments the type defaults to 0. Bundle.getInt also returns 0 when the key is
        // absent.
        if (getArguments() == null)
            return 0;


        return getArguments().getInt(KEY_TOURNAMENT_TYPE);
    }

    private JSONObject obtainData() {
        JSONObject data;
        // Any failure falls back to an empty object, so the presenter always receives non-null
        // data. This includes null arguments, which throw here, and malformed JSON text.
        try {
            data = new JSONObject(getArguments().getString(ARG_PARAM));
        } catch (Exception e) {
            data = new JSONObject();
            e.printStackTrace();
        }
        return data;
    }

    private void hookListeners() {
        vh.tvCollectButton.setOnClickListener(v -> presenter.onCollectButtonClick());
        vh.optinViewHolder.getClOptin().setOnClickListener(v -> presenter.onOptinButtonClick());
    }

    @Override
    public void setTitle2Text(String title2) {
        vh.tvTitle2.setText(title2);
    }

    @Override
    public void setTitle3Text(String title3) {
        vh.tvTitle3.setText(title3);
    }

    @Override
    public void setTitle3TextColor(int titleColor) {
        vh.tvTitle3.setTextColor(titleColor);
    }

    @Override
    public void setCollectButtonColor(int color) {
        vh.llCollectButton.setBackgroundColor(color);
        // Each call also installs a new touch listener on the button container, replacing any
        // earlier one.
        vh.llCollectButton.setOnTouchListener(new DarkOnTouchListener());
    }

    @Override
    public void setCollectButtonText(String collect) {
        vh.tvCollectButton.setText(collect);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setEquipmentItemBackgroundColor(int backgroundColor) {
        vh.llEquipmentItem.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setRewardBackgroundColor(int backgroundColor) {
        vh.llReward.setBackgroundColor(backgroundColor);
    }

    @Override
    public void showRewardPosition() {
        vh.tvRewardPosition.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRewardPositionText(String pos) {
        vh.tvRewardPosition.setText(pos);
    }

    @Override
    public void setRewardDescriptionText(String description) {
        vh.tvRewardDescription.setText(description);
    }

    @Override
    public void hideRewardLayer() {
        vh.llReward.setVisibility(View.GONE);
    }

    @Override
    public void hideEquipmentItem() {
        vh.llEquipmentItem.setVisibility(View.GONE);
    }

    @Override
    public void loadRewardImage(int resId) {
        vh.ivRewardCup.setImageResource(resId);
    }

    @Override
    public void hideExperienceItem() {
        vh.llExperienceItem.setVisibility(View.GONE);
    }

    @Override
    public void hideCoinsItem() {
        vh.llCoinsItem.setVisibility(View.GONE);
    }

    @Override
    public void hideRenewalsItem() {
        vh.llRenewalsItem.setVisibility(View.GONE);
    }

    @Override
    public void hideCashItem() {
        vh.llCashItem.setVisibility(View.GONE);
    }

    @Override
    public void showExperienceItem() {
        vh.llExperienceItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setExperienceItemText(String text) {
        vh.tvExperienceItem.setText(text);
    }

    @Override
    public void showCoinsItem() {
        vh.llCoinsItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRenewalsItem() {
        vh.llRenewalsItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCoinsItemText(String text) {
        vh.tvCoinsItem.setText(text);
    }

    @Override
    public void setRenewalsItemText(String text) {
        vh.tvRenewalsItem.setText(text);
    }

    @Override
    public void showCashItem() {
        vh.llCashItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCashItemText(String text) {
        vh.tvCashItem.setText(text);
    }

    @Override
    public void showEquipmentItem() {
        vh.llEquipmentItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEquipmentItemName(String name) {
        vh.equipmentViewHolder.tvName.setText(name);
    }

    @Override
    public void setEquipmentTeamValue(String teamValue) {
        vh.equipmentViewHolder.tvTeamValue.setText(teamValue);
    }

    @Override
    public void setEquipmentTeamValueColor(int color) {
        vh.equipmentViewHolder.tvTeamValue.setTextColor(color);
    }

    @Override
    public void setEquipmentDuration(String duration) {
        vh.equipmentViewHolder.tvDuration.setText(duration);
    }

    @Override
    public void loadEquipmentPositionImage(int urlImg) {
        // The value is passed to setImageResource, so despite its name it must be a drawable
        // resource id.
        vh.equipmentViewHolder.ivPosition.setImageResource(urlImg);
    }

    @Override
    public void loadEquipmentImage(String url) {
        ImageDownloader.getInstance().setImageCache(url, vh.equipmentViewHolder.ivImage);
    }

    @Override
    public void onInitialized() {
        // Skips the animation if the fragment's view is already gone.
        if(getView() == null) return;
        // Posting runs the animation from the main thread's queue instead of inside this callback.
        // Both titles slide from 50 to 0 together, over 300 ms for the first. After that, the cup
        // scales from 3 to 1 while its alpha goes from 0 to 1. Each view starts INVISIBLE until
        // its animation begins.
        getView().post(() -> new SimpleAnimation()
                .newAnimation(vh.tvTitle2, "translationY", 50, 0).setVisibilityInitial(View.INVISIBLE).setDuration(300)
                .newAnimation(vh.tvTitle3, "translationY", 50, 0).setVisibilityInitial(View.INVISIBLE).playWithLast()
                .newAnimation(vh.ivRewardCup, "scaleXY", 3, 1).setVisibilityInitial(View.INVISIBLE).setDuration(300).playAfterLast().addAnimation("alpha", 0, 1).playWithLast()
                .start());
    }

    @Override
    public void showOptinButton() {
        vh.optinViewHolder.getClOptin().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptinButton() {
        vh.optinViewHolder.getClOptin().setVisibility(View.GONE);
    }

    @Override
    public void setOptinDescriptionButtonText(String text) {
        vh.optinViewHolder.getTvOptinSubtitle().setText(text);
    }

    @Override
    public void setOptinTitleButtonText(String title) {
        vh.optinViewHolder.getTvOptinTitle().setText(title);
    }

    @Override
    public void setOptinWatchVideoText(String title) {
        vh.optinViewHolder.getTvOptinVideo().setText(title);
    }

    @Override
    public void loadOptinEquipmentImage(String imgUrl) {
        ImageDownloader.getInstance().setImageCache(imgUrl, vh.optinViewHolder.getIvOptinImage());
    }

    @Override
    public void hideEventCups() {
        vh.clEventReward.setVisibility(View.GONE);
    }

    @Override
    public void showEventCups() {
        vh.clEventReward.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEventCupsText(String text) {
        vh.tvEventCups.setText(text);
    }

    @Override
    public void setEventCupsBackgroundColor(int color) {
        vh.clEventReward.setBackgroundColor(color);
    }

    @Override
    public void showDialogOnRewardedVideoFailedToLoad() {
        // Adds an alert to the host as another layer, using localized strings for the message and
        // the accept button.
        miInterfaz.setLayer(
                Dialogs.createViewAlert(
                        miInterfaz,
                        Lang.get("shieldcash", "videos_no_disponibles"),
                        "",
                        0,
                        Lang.get("comun", "btn_aceptar"),
                        null));
    }
}
