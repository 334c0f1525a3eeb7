/*
 * Drives a job screen where the user picks a value before a rewarded video is offered. The video
 * would cut the job time by a percent. initialize hides the offer, and onHasChosenValue decides
 * whether to show it. The video flow mirrors the job-details presenter: a click attaches this
 * presenter and loads the JOBS video, and the finish callback sends the reward request. On
 * success, the save-time percent is passed to the view so it can refresh its time label.
 */
package com.fennenex.core.Jobs.jobsvariable;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.JobsRegisterOptinVideoReward;
import com.fennenex.ads.interactor.JobsRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionJobs;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class JobsVariableFragmentPresenterImpl
        extends BasePresenterImpl
        implements JobsVariableFragmentPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback {
    //region attributes
    private JobsVariableFragmentView view;
    private MainAds mainAds;
    private Job job;
    private AdOptinSectionJobs adOptinSectionJobs;
    private AdsCappingManager adsCappingManager;
    private JobsRegisterOptinVideoReward jobsRegisterOptinVideoReward;

    /**
     * This is false from each click until onRewardedVideoShown, and it decides whether a load
     * event requests the video again.
     */
    private boolean isVideoShown;
    //endregion

    //region constructor
    JobsVariableFragmentPresenterImpl(MainAds mainAds, Job job) {
        this.mainAds = mainAds;
        this.job = job;
        // This is null when no JOBS section is configured, and loadOptin checks for that before
        // showing the offer.
        this.adOptinSectionJobs = (AdOptinSectionJobs) AdsManagerSingleton.getInstance().getAdsOptinConfig()
                .getSections().get(AdOptinType.JOBS);
        this.adsCappingManager = AdsCappingManager.getInstance();
        jobsRegisterOptinVideoReward = new JobsRegisterOptinVideoRewardImpl();
    }
    //endregion

    //region inherited methods
    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (JobsVariableFragmentView) view;
    }

    @Override
    public void initialize() {
        // The offer starts hidden and appears only after onHasChosenValue, once a value is chosen.
        view.hideOptin();
        loadTexts();
    }
    //endregion

    //region optin video callbacks
    @Override
    public void onHasChosenValue()
    {
        /**
         * Se ha elegido un valor y por lo tanto cargamos el anuncio.
         */
        loadOptin();
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();

        // The flag is reset and the callback attached before loading, so this click's load events
        // reach this presenter with a fresh state.
        this.isVideoShown = false;
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.JOBS, this);
    }

    @Override
    public void onRewardedVideoLoaded()
    {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
        view.hideLoading();

        // Until the video is shown, each load event calls loadOptinVideo again;
        // onRewardedVideoShown ends that by setting the flag.
        if(!this.isVideoShown) {
            mainAds.loadOptinVideo(VideoLocation.JOBS, this);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow() {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");

        view.hideLoading();
        // After a failure the callback is detached, so no further ad events arrive until the next
        // click attaches it again.
        mainAds.deattachOptinVideoCallback(this);
        view.showDialogOnRewardedVideoFailedToLoad();
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        this.isVideoShown = true;
        Functions.myLog("zzzAAA", "onRewardedVideoShown");
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricsAdInfo) {
        Functions.myLog("zzzAAA", "onRewardedVideoFinished");

        // Detaching here keeps later ad events out while the reward request runs, and the spinner
        // stays until the registration callback.
        mainAds.deattachOptinVideoCallback(this);
        view.showLoading();

        jobsRegisterOptinVideoReward.execute(job.type, metricsAdInfo, this);
    }

    @Override
    public void onRewardedVideoClosed() {
        view.hideLoading();
        Functions.myLog("zzzAAA", "onRewardedVideoClosed");
    }

    @Override
    public void videoIsLoaded() {
        Functions.myLog("zzzAAA", "videoIsLoaded");
    }
    //endregion

    //region register optin video callback
    @Override
    public void onRegisteredOptinVideoReward()
    {
        // Se ha registrado el bonus.
        view.hideLoading();

        // Ocultamos el anuncio porque ya se ha visualizado.
        view.hideOptin();

        // The raw fraction is passed to the view, and updateTimeLabel is called after it, so the
        // refresh runs once the new percent is set.
        view.setOptinTimeOffPercent(adOptinSectionJobs.getSaveTimePercent());
        view.updateTimeLabel();
    }
    //endregion

    //region private methods
    private void loadTexts()
    {
        view.setOptinTitleText(Lang.get("video_reward", "extra_bonus"));
        view.setOptinVideoText(Lang.get("video_reward", "ver_video"));
    }

    private void loadOptin()
    {
        /**
         * Es ofertable, si:
         * - hay sección de optins
         * - el capping permite mostrar el vídeo
         */
        boolean isOffertable = adOptinSectionJobs != null && adsCappingManager.hasToShowVideo(VideoLocation.JOBS);

        // Unlike the job-details screen, no job status is checked here; only the section and the
        // capping decide.
        if (isOffertable)
        {
            view.showOptin();

            // This screen shows no reward image, only the subtitle text.
            view.hideOptinImage();


            // The fraction becomes a whole percent for the "$$$" placeholder: 0.2 gives 20.
            int savePercent = (int)(adOptinSectionJobs.getSaveTimePercent() *100);


            view.setOptinSubtitleText(Lang.get("video_reward", "time_off").replace("$$$",
                    String.format(Locale.getDefault(), "%d", savePercent)));

        }
        else
        {
            // The offer stays hidden when there is no section or capping disallows the video.
            view.hideOptin();
        }
    }
    //endregion
}
