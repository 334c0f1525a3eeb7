/*
 * Drives the milestone overlay: it reads id and cash from the milestone JSON, pushes localized
 * texts to the view, and decides whether to offer a rewarded video for extra cash. The offer
 * depends on a MILESTONES section in the ads opt-in config and on AdsCappingManager allowing a
 * video there. Pressing the offer attaches this presenter as the MainAds video callback. The load,
 * show, fail and finish callbacks then drive a loading indicator. A finished video registers the
 * reward through MilestonesRegisterOptinVideoReward, whose callback adds the bonus to the
 * displayed cash.
 */
package com.fennenex.core.milestones.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.MilestonesRegisterOptinVideoReward;
import com.fennenex.ads.interactor.MilestonesRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionMilestones;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.Data;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestonesPresenterImpl extends BasePresenterImpl implements MilestonesPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback {

    //#############
    //## CONSTANTS
    //#############
    private static final int FIRST_MILESTONE = 1;

    private static final String MILESTONE_ID = "id";
    private static final String MILESTONE_CASH = "cash";

    /**
     * Percentage shown in the offer text for milestones after the first; it is fixed and does not
     * follow extraCashPTC.
     */
    private static final int PERCENT = 50;

    /**
     * Percentage shown for the first milestone, whose registered bonus is its own cash.
     */
    private static final int ALLPERCENT = 100;
    /**
     * Shown literally in place of a percentage when the computed bonus exceeds the config's
     * extraCash.
     */
    private static final String OPTIN_EXCESS = "200K";


    // VIEW
    private MilestonesFragmentView view;

    // DATA
    private JSONObject milestone;
    private int milestoneId;
    private int milestoneCash;
    /**
     * Bonus for milestones after the first, computed in loadOptin; it stays 0 when no offer is
     * made.
     */
    private int rewardedCash;
    
    // INTERACTORS AND MANAGERS
    private AdOptinSectionMilestones adOptinSectionMilestones;
    private AdsCappingManager adsCappingManager;
    private MilestonesRegisterOptinVideoReward milestonesRegisterOptinVideoReward;
    private MainAds mainAds;
    /**
     * Reset on every opt-in press and set once the video is shown, which stops
     * onRewardedVideoLoaded from requesting the video again.
     */
    private boolean isVideoShown;


    public MilestonesPresenterImpl(final JSONObject milestone, final MainAds mainAds) {
        this.milestone = milestone;
        this.mainAds = mainAds;

        final AdsOptinConfig adsOptinConfig = AdsManagerSingleton.getInstance().getAdsOptinConfig();
        this.adsCappingManager = AdsCappingManager.getInstance();
        this.milestonesRegisterOptinVideoReward = new MilestonesRegisterOptinVideoRewardImpl();
        // A null section is treated by loadOptin and onRegisteredOptinVideoReward as no offer.
        adOptinSectionMilestones = (AdOptinSectionMilestones) adsOptinConfig.getSections().get(AdOptinType.MILESTONES);
    }


    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (MilestonesFragmentView) view;
    }

    @Override
    public void initialize(){
        // Data must load first because loadTexts and loadOptin read milestoneId and milestoneCash.
        loadData();
        loadTexts();
        loadOptin();
    }

    private void loadData(){
        try {
            milestoneId = milestone.getInt(MILESTONE_ID);
            milestoneCash = milestone.getInt(MILESTONE_CASH);
        } catch (final JSONException e) {
            // On a missing or non-integer field the view is asked to close, but initialize still
            // goes on with the fields left at 0.
            view.closeFragment();
        }
    }

    private void loadTexts(){
        view.setTextCompleted(Lang.get("comun", "completado"));
        view.setTextTitle(Data.getInstance(milestone).getString("titulo").toString());
        view.setTextDescription(Data.getInstance(milestone).getString("descripcion").toString());
        view.setTextTextReward(Lang.get("comun", "recompensa"));
        // Formats the base cash; onRegisteredOptinVideoReward later rewrites this text with the
        // increased total.
        view.setTextReward(Functions.formatearNumero(milestoneCash));
        view.setTextCollect(Lang.get("comun", "recoger"));
    }

    @Override
    public void onCollectPressed() {
        view.closeFragment();
    }

    @Override
    public void onOptinPressed() {
        view.showLoading();
        isVideoShown = false;
        // The callback is attached before loading so that load, show and finish events reach this
        // presenter; it is detached again on failure or finish.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.MILESTONES, this);
    }

    private void loadOptin() {

        // With no section in the config, or with capping denying a video at this location, the
        // offer is hidden and rewardedCash stays 0.
        if (adOptinSectionMilestones == null || !adsCappingManager.hasToShowVideo(VideoLocation.MILESTONES)) {
            view.hideOptin();
            return;
        }

        // Integer arithmetic that multiplies before halving: cash 1000 with extraCashPTC 1 gives
        // 500, and cash 999 gives 499.
        rewardedCash = (milestoneCash)*adOptinSectionMilestones.getExtraCashPTC()/2;
        final Locale locale = Locale.getDefault();
        view.showOptin();
        view.setOptinTitleButtonText(Lang.get("video_reward", "extra_bonus"));
        // The first milestone shows 100 percent. Otherwise, with cash 1000, PTC 1 and extraCash
        // 400, the bonus of 500 exceeds 400, so the fixed excess text is shown; with extraCash 600
        // the 50 percent text is shown.
        final String bonusDescription = milestoneId == FIRST_MILESTONE
                ? Lang.get("video_reward", "extra_cash_pct").replace("$$$", String.format(locale, "%,d", ALLPERCENT))
                : rewardedCash > adOptinSectionMilestones.getExtraCash()
                    ? Lang.get("video_reward", "extra_cash").replace("$$$", String.format(locale, "%s", OPTIN_EXCESS))
                    : Lang.get("video_reward", "extra_cash_pct").replace("$$$", String.format(locale, "%,d", PERCENT));
        view.setOptinDescriptionButtonText(bonusDescription);
        view.setOptinWatchVideoText(Lang.get("video_reward", "ver_video"));
        view.loadOptinImage(R.drawable.icon_cash);
    }

    @Override
    public void videoIsLoaded() {
    }

    //region OptinVideoCallback

    @Override
    public void onRewardedVideoLoaded() {
        view.hideLoading();

        // While no video has been shown yet, each load callback requests the video again for the
        // same location.
        if (!isVideoShown) {
            mainAds.loadOptinVideo(VideoLocation.MILESTONES, this);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow() {
        view.hideLoading();
        // Detached so later ad events no longer reach this presenter, before the
        // unavailable-videos dialog is shown.
        mainAds.deattachOptinVideoCallback(this);

        view.setTransition(false);
        view.showDialogOnRewardedVideoFailedToLoad();
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        isVideoShown = true;
    }

    @Override
    public void onRewardedVideoFinished(final MetricAdInfo metricAdInfo) {
        mainAds.deattachOptinVideoCallback(this);

        // Loading stays visible until the registration callback hides it.
        view.showLoading();
        // The first milestone registers its own cash. The others register rewardedCash, capped
        // at extraCash.
        if (milestoneId == FIRST_MILESTONE) {
            this.milestonesRegisterOptinVideoReward.execute(this.milestoneId, this.milestoneCash, metricAdInfo, this);
        } else {
            // With rewardedCash 500 and extraCash 400, the registered amount is 400.
            this.milestonesRegisterOptinVideoReward.execute(this.milestoneId, Math.min(this.rewardedCash, this.adOptinSectionMilestones.getExtraCash()), metricAdInfo, this);
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        view.hideLoading();
    }

    //endregion

    //region RegisterOptinVideoReward.Callback
    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
        view.hideOptin();

        // Without a section the offer is still hidden, but the displayed cash is left unchanged.
        if (adOptinSectionMilestones == null) {
            return;
        }

        if (this.milestoneId == FIRST_MILESTONE) {
            // Adds cash times extraCashPTC: 1000 with PTC 1 becomes 2000.
            this.milestoneCash += this.milestoneCash * adOptinSectionMilestones.getExtraCashPTC();
        } else {
            // Same cap as the registered amount: rewardedCash 500 over extraCash 400 adds 400,
            // turning 1000 into 1400.
            if (rewardedCash > adOptinSectionMilestones.getExtraCash()) {
                this.milestoneCash += this.adOptinSectionMilestones.getExtraCash();
            } else {
                this.milestoneCash += this.rewardedCash;
            }
        }
        view.setTextReward(Functions.formatearNumero(milestoneCash));
    }
    //endregion
}
