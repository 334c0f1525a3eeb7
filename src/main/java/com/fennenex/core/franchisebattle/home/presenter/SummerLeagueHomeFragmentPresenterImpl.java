/*
 * Drives the collaborative booster card on the summer league home screen. After setView,
 * initialize reads the booster from Liga and fills texts, colors and state. Each button click
 * checks the booster's active flag, then the ad cap. The coins button then runs
 * ContributeToBooster, and the video button loads a rewarded video. Both success paths replace the
 * held booster and redraw the card through loadCollaborativeBooster.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.CollaborativeBoosterUserVideoRewardImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.franchisebattle.home.interactor.ContributeToBooster;
import com.fennenex.core.franchisebattle.home.interactor.ContributeToBoosterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.data.SummerLeague.CollaborativeBoosterEntity;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class SummerLeagueHomeFragmentPresenterImpl extends BasePresenterImpl implements SummerLeagueHomeFragmentPresenter,
        ContributeToBooster.Callback, VideoCallback, UserVideoReward.Callback<CollaborativeBoosterEntity> {

    //Binding
    private SummerLeagueHomeFragmentView view;

    //Domain
    private MainAds mainAds;
    /**
     * The collaborative booster is created here, not injected. Only the ad service comes from the
     * constructor.
     */
    private ContributeToBooster contributeToBooster;

    //Data
    private CollaborativeBooster collaborativeBooster;
    private UserVideoReward<CollaborativeBoosterEntity> userVideoReward;
    private VideoLocation videoLocation;

    public SummerLeagueHomeFragmentPresenterImpl(MainAds mainAds) {
        this.contributeToBooster = new ContributeToBoosterImpl();
        this.mainAds = mainAds;

        this.userVideoReward = new CollaborativeBoosterUserVideoRewardImpl();
        this.videoLocation = VideoLocation.SUMMER_BOOSTER;
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        // The cast fails for any view that does not implement SummerLeagueHomeFragmentView.
        // setView must run before initialize, because every load step uses this field.
        this.view = (SummerLeagueHomeFragmentView) view;
    }

    @Override
    public void initialize()
    {
        // -- Load data
        collaborativeBooster = Liga.getInstance().getCollaborativeBooster();

        // -- Resource our UI
        loadTexts();
        loadResources();
        // The booster field is assigned first in initialize, so this last step can read it.
        loadCollaborativeBooster();
    }

    private void loadResources()
    {
        // One team color tints both the x2 badge and the progress bar. For example, franchise id 7
        // gives the CDN file helmet_franchise_7.png.
        int colorPrincipal = Functions.getColorPrincipalTeam();
        view.loadCollaborativeBoosterX2Color(colorPrincipal);
        view.loadCollaborativeBoosterProgressBarColor(colorPrincipal);

        // helmet image
        String url = Config.cdn.getFullName(String.format("helmet_franchise_%s.png", Config.id_franquicia));
        view.loadCollaborativeBoosterHelmetImage(url);
    }

    private void loadTexts()
    {
        // Collab Booster
        view.setCollaborativeBoosterTitle(Lang.get("franchise_battle","points_booster"));
        view.setCollaborativeBoosterSubTitle(Lang.get("franchise_battle","colaborate"));
        view.setCollaborativeBoosterVideoButtonText(Lang.get("video_reward","ver_video"));
        view.setCollaborativeBoosterDescriptionText(Lang.get("franchise_battle","booster_desc"));
    }

    private void loadCollaborativeBooster()
    {
        view.loadCollaborativeBoosterProgressBar(collaborativeBooster.getPointsPercent());

        // Update varianza de puntos
        if(collaborativeBooster.hasIncrementedPointsPercent()) {
            collaborativeBooster.updateOldNewPointsPercent();
            view.showNewCollaborationMessage(Lang.get("franchise_battle", "booster_update_toast"));
        }

        String text = String.format("%s %s",
                Functions.formatearNumero(collaborativeBooster.getCoinsCost()), Lang.get("comun", "escudos"));
        // The label is the cost formatted by Functions.formatearNumero, a space, then the
        // localized shield word.
        view.setCollaborativeBoosterCoinsButtonText(text);

        // Visibility
        if(collaborativeBooster.isActive())
            view.showCollaborativeBoosterX2();
        else
            view.hideCollaborativeBoosterX2();

        loadCollaborativeBoosterVisibility();
    }

    private void loadCollaborativeBoosterVisibility()
    {
        int status = Usuario.getInstance().getFranchiseBattleButtonData().getStatus();
        // Only statuses 1 and 2 enable the card. Any other value, such as 0, disables it. The
        // check repeats on every redraw.
        if(status == 1 || status == 2)
            view.enableCollaborativeBooster();
        else
            view.disableCollaborativeBooster();
    }

    /**
     * The active check comes before the cap check, so an active booster always shows the active
     * error. Loading is shown only when a request is actually sent, and the success callback hides
     * it.
     */
    @Override
    public void onCollaborativeBoosterCoinsButtonClick()
    {
        //Si el booster ya está activado
        if(collaborativeBooster.isActive())
            view.showCollaborativeBoosterError("", Lang.get("franchise_battle","booster_active_error"));

            //Si ha alcanzado el máximo de colaboraciones
        else if(!isAbleToCollaborate())
            view.showCollaborativeBoosterError("", Lang.get("error","liga_booster_capping_reached"));

            //Si es posible colaborar
        else
        {
            view.showLoading();
            // This presenter is the callback. The interactor posts success to the main thread, so
            // onContributeToBoosterSuccess can touch the view.
            contributeToBooster.execute(this);
        }
    }

    @Override
    public void onCollaborativeBoosterVideoButtonClick() {
        //Si el booster ya está activado
        if(collaborativeBooster.isActive())
            view.showCollaborativeBoosterError("", Lang.get("franchise_battle","booster_active_error"));

            //Si ha alcanzado el máximo de colaboraciones
        else if(!isAbleToCollaborate())
            view.showCollaborativeBoosterError("", Lang.get("error","liga_booster_capping_reached"));

            //Si es posible colaborar
        else
            mainAds.loadVideo(videoLocation, this);
    }

    private boolean isAbleToCollaborate()
    {
        // Both buttons use the SUMMER_BOOSTER video cap, so the coins button is also blocked once
        // video capping is reached.
        return AdsCappingManager.getInstance().hasToShowVideo(videoLocation);
    }

    @Override
    public void onContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster)
    {
        // Liga was already updated by the interactor, so only the field needs replacing before the
        // redraw.
        this.collaborativeBooster = collaborativeBooster;

        view.hideLoading();
        loadCollaborativeBooster();
    }

    // VIDEOS CALLBACKS -------------------------------------------------------------------------------------------------------------------

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        // A video error hides loading and shows a titled message. The booster rule errors pass an
        // empty title instead.
        view.hideLoading();

        String tit = Lang.get("alertas","info");
        String msg = Lang.get("shieldcash","videos_no_disponibles");
        view.showCollaborativeBoosterError(tit, msg);
    }

    @Override
    public void videoRewardToUser(VideoLocation videoLocation, int adapterPos, String rewardedCoins, String rewardedAction, MetricAdInfo metricAdInfo) {
        view.showLoading();
        // Passing this routes the result to onUserVideoRewarded, with the booster wrapped in a
        // CollaborativeBoosterEntity.
        this.userVideoReward.execute(videoLocation, adapterPos, rewardedCoins, rewardedAction, metricAdInfo, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, CollaborativeBoosterEntity data, int adapterPos) {
        collaborativeBooster = data.getCollaborativeBooster();
        // This mirrors the interactor's success path: the points update and the Liga store come
        // before the card is redrawn.
        collaborativeBooster.updateOldNewPointsPercent();
        Liga.getInstance().setCollaborativeBooster(collaborativeBooster);

        view.hideLoading();
        loadCollaborativeBooster();
    }
}
