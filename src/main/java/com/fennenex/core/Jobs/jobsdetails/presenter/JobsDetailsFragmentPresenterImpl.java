/*
 * Drives a job-details screen that can offer an opt-in rewarded video for a larger job bonus.
 * initialize fills the texts and shows or hides the offer. A button click registers this presenter
 * as the video callback and asks MainAds for the JOBS video. When the video finishes, the reward
 * request goes to JobsRegisterOptinVideoRewardImpl, and its callback writes the boosted reward
 * into the view. The bonus kind is picked in one order everywhere it is checked: equipment first,
 * then cash, then renewal days.
 */
package com.fennenex.core.Jobs.jobsdetails.presenter;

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
import com.fennenex.data.Config;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class JobsDetailsFragmentPresenterImpl
        extends BasePresenterImpl
        implements JobsDetailsFragmentPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback
{
    //region attributes
    private JobsDetailsFragmentView view;
    private MainAds mainAds;
    private Job job;
    private AdOptinSectionJobs adOptinSectionJobs;
    private AdsCappingManager adsCappingManager;
    private JobsRegisterOptinVideoReward jobsRegisterOptinVideoReward;
    private boolean isVideoShown;
    //endregion

    //region constructor
    public JobsDetailsFragmentPresenterImpl(MainAds mainAds, Job job)
    {
        this.mainAds = mainAds;
        this.job = job;
        // This is null when the opt-in config has no JOBS section; loadOptin tests for that before
        // it offers the video.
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
        // The cast means setView must get a JobsDetailsFragmentView, or it throws
        // ClassCastException; every view call below goes through this field.
        this.view = (JobsDetailsFragmentView) view;
    }

    @Override
    public void initialize() {
        // loadTexts runs before loadOptin, so the title and button texts are set whether or not
        // the offer ends up visible.
        this.loadTexts();
        this.loadOptin();

        // A job with renewal days hides the end button both here and again in onJobStarted.
        if(job.bonus.renewalsDays > 0) {
            /**
             * Si hay renovaciones hay que eliminar el botón de finalizar
             */
            view.hideEndButton();
        }
    }
    //endregion

    //region optin video callbacks
    @Override
    public void onOptinButtonClick() {
        view.showLoading();

        // The flag is reset on each click, so a second attempt starts from "not yet shown".
        this.isVideoShown = false;
        // The callback is attached before the load call, so load events can reach this presenter;
        // it is detached on failure, on finish and in onDestroyView.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.JOBS, this);
    }

    @Override
    public void onRewardedVideoLoaded()
    {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
        view.hideLoading();

        // While no video has been shown, a load event calls loadOptinVideo again. Once
        // onRewardedVideoShown sets the flag, later load events stop repeating that call.
        if(!this.isVideoShown) {
            mainAds.loadOptinVideo(VideoLocation.JOBS, this);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow() {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");

        view.hideLoading();
        // Detaching before the dialog opens stops later ad events from reaching this presenter
        // after a failure.
        mainAds.deattachOptinVideoCallback(this);
        view.showDialogOnRewardedVideoFailedToLoad();
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        // This marks the video as shown, so onRewardedVideoLoaded stops requesting it.
        this.isVideoShown = true;
        Functions.myLog("zzzAAA", "onRewardedVideoShown");
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricsAdInfo) {
        Functions.myLog("zzzAAA", "onRewardedVideoFinished");

        // The callback is detached first, and the spinner stays up until
        // onRegisteredOptinVideoReward hides it.
        mainAds.deattachOptinVideoCallback(this);
        view.showLoading();

        // Una vez ha visto el vídeo se realiza la petición.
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

    //region register optin video reward callback
    @Override
    public void onRegisteredOptinVideoReward() {
        // Se ha registrado el bonus.
        view.hideLoading();

        // Ocultamos el anuncio porque ya se ha visualizado.
        view.hideOptin();
        // These flags are read only after the equipment test fails, so a job with equipment
        // ignores its cash and renewal values.
        boolean hasToShowCash = job.bonus.cash > 0;
        boolean hasToShowRenewals = job.bonus.renewalsDays > 0;

        if (job.bonus.equipamiento != null)
        {
            /**
             * Si el bono es una carta, incrementamos los partidos válidos.
             */
            int matchesBonus = job.bonus.equipamiento.getPartidos_valido();
            // The percent is a fraction, and the cast drops the remainder: a fraction of 0.5 on 3
            // matches gives (int)1.5 = 1, so the text reads "x4".
            int extraBonus = (int)(adOptinSectionJobs.getExtraBonusPercent() * matchesBonus);

            String equipmentRewardText = String.format(Locale.getDefault(),
                    "x%,d %s",
                    matchesBonus + extraBonus, Lang.get(R.string.common_games));
            view.setEquipmentRewardText(equipmentRewardText);

            // The total adds the boosted matches to the equipment's current counter: a counter of
            // 10 with 3 + 1 matches shows "14".
            String equipmentRewardTotal = String.format(Locale.getDefault(),
                    "%,d",
                    job.bonus.equipamiento.getContador() + (matchesBonus + extraBonus));
            view.setEquipmentRewardTotalText(equipmentRewardTotal);

        }
        else if (hasToShowCash)
        {
            // A fraction of 0.25 on a bonus of 1000 gives 250, so the text reads 1,250; "%,d"
            // groups digits by the default locale.
            int extraCash = (int)(adOptinSectionJobs.getExtraCashPercent() * job.bonus.cash);
            int totalCash = job.bonus.cash + extraCash;

            String cashRewardText = String.format(Locale.getDefault(), "%,d", totalCash);
            view.setCashRewardText(cashRewardText);
        }
        else if (hasToShowRenewals)
        {
            // Al bono se le suman los días de renovaciones extra
            int renewalDays = job.bonus.renewalsDays + adOptinSectionJobs.getExtraRenewalsDays();
            // The displayed days add the section's fixed extra days to the job's own days, with no
            // percent applied.
            String cashRewardText = String.format(Locale.getDefault(), "%,d", renewalDays);
            view.setRenewalsDaysRewardText(cashRewardText);
        }
    }
    //endregion

    //region other public methods
    @Override
    public void onDestroyView() {
        // This detaches before the base teardown, so ad events stop reaching a presenter whose
        // view is going away.
        mainAds.deattachOptinVideoCallback(this);
        super.onDestroyView();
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
         * - el estado del trabajo es 0
         * - hay sección de optins
         * - el capping permite mostrar el vídeo
         */
        boolean isOffertable = job.status == 0
                && adOptinSectionJobs != null
                && adsCappingManager.hasToShowVideo(VideoLocation.JOBS);

        // The offer needs status 0, a JOBS section and capping approval; the last check is skipped
        // when the section is null.
        if (isOffertable)
        {
            view.showOptin();

            boolean hasToShowCash = job.bonus.cash > 0;
            boolean hasToShowRenewals = job.bonus.renewalsDays > 0;

            // The subtitle shows the boosted match count, the same value
            // onRegisteredOptinVideoReward later shows, and "$$$" in the translated text is
            // replaced by it.
            if (job.bonus.equipamiento != null)
            {
                int matchesBonus = job.bonus.equipamiento.getPartidos_valido();
                int extraMatchesBonus = (int) (adOptinSectionJobs.getExtraBonusPercent() * matchesBonus);
                String extraMatchesBonusString= String.format(Locale.getDefault(), "%,d", matchesBonus + extraMatchesBonus);
                view.setOptinSubtitleText(Lang.get("video_reward", "extra_matches").replace("$$$",
                        extraMatchesBonusString));
                view.loadOptinImage(Config.cdn.getFullName(job.bonus.equipamiento.getImagen()));
            }
            else if (hasToShowCash)
            {
                view.loadOptinImage(R.drawable.icon_cash);

                // The fraction becomes a whole percent for display: 0.25 gives 25.
                int extraCashPercent = (int) (adOptinSectionJobs.getExtraCashPercent() * 100);
                view.setOptinSubtitleText(Lang.get("video_reward", "extra_cash_pct").replace("$$$",
                        String.format(Locale.getDefault(), "%d", extraCashPercent)));
            }
            else if (hasToShowRenewals)
            {
                // The subtitle shows only the extra days, not the job's days plus the extra.
                int renovationDays = adOptinSectionJobs.getExtraRenewalsDays();
                view.loadOptinImage(R.drawable.tournaments_rewards_days_icon);

                String extraRenewalsDays= String.format(Locale.getDefault(), "%,d", renovationDays);
                view.setOptinSubtitleText(Lang.get("video_reward", "extra_days").replace("$$$", extraRenewalsDays));
            }
            else
            {
                // With no equipment, cash or renewal days there is nothing to boost, so the offer
                // stays hidden even though it passed the checks.
                view.hideOptin();
            }
        }
        else
        {
            view.hideOptin();
        }
    }
    //endregion

    //region public methods
    @Override
    public void onJobStarted()
    {
        // Starting the job always removes the offer.
        view.hideOptin();

        if(job.bonus.renewalsDays > 0) {
            view.hideEndButton();
        }
    }
    //endregion
}
