/*
 * Drives the tournament-rewards screen. It builds the tournament and reward models from the JSON
 * passed in, then fills the view with titles, colors, the player's position and each prize item.
 * When the prizes include equipment and ad capping allows it, it also offers an opt-in video for
 * extra matches. In that flow, onOptinButtonClick loads the video, onRewardedVideoFinished
 * registers the reward on the server, and onRegisteredOptinVideoReward lengthens the shown match
 * count before collecting the tournament reward. setView must come before initialize, because
 * every loading step writes to the view field.
 */
package com.fennenex.core.tournaments.tournamentrewards.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.interactor.TournamentsRegisterOptinVideoReward;
import com.fennenex.ads.interactor.TournamentsRegisterOptinVideoRewardImpl;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionTournaments;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.core.tournaments.tournamentrewards.interactor.CollectTournamentReward;
import com.fennenex.core.tournaments.tournamentrewards.interactor.CollectTournamentRewardImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoPlayerReward;
import com.fennenex.data.tournaments.TorneoRewards;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

import org.json.JSONObject;

public class TournamentRewardsFragmentPresenterImpl extends BasePresenterImpl implements TournamentRewardsFragmentPresenter, OptinVideoCallback, RegisterOptinVideoReward.Callback, CollectTournamentReward.Callback {

    private TournamentRewardsFragmentView view;

    // Data
    private int type;
    private Torneo tournamentInfo;
    private TorneoPlayerReward rewards;
    /**
     * Set only when the prize list holds an equipment item (type 4), and null otherwise;
     * onRegisteredOptinVideoReward checks this before redrawing the duration.
     */
    private Equipamiento equipmentData;

    // Optin
    private boolean isVideoShown;
    private MainAds mainAds;
    private TournamentsRegisterOptinVideoReward tournamentsRegisterOptinVideoReward;
    private CollectTournamentReward collectTournamentReward;
    /**
     * Null when the sections lookup has nothing for TOURNAMENTS; the opt-in button is then hidden
     * and the video reward handler skips the bonus.
     */
    private AdOptinSectionTournaments adOptinSectionTournaments;
    private AdsCappingManager adsCappingManager;

    /**
     * optJSONObject returns null for a missing key, so Torneo and TorneoPlayerReward then receive
     * null. A type of 1 marks an event tournament when the reward is collected.
     */
    public TournamentRewardsFragmentPresenterImpl(int type, JSONObject json, MainAds mainAds) {
        // Data
        this.type = type;
        tournamentInfo = new Torneo(json.optJSONObject("torneo")); //current tournament
        rewards = new TorneoPlayerReward(json.optJSONObject("recompensa")); //tournament reward

        // Optin
        AdsOptinConfig adsOptinConfig = AdsManagerSingleton.getInstance().getAdsOptinConfig();
        this.mainAds = mainAds;
        this.tournamentsRegisterOptinVideoReward = new TournamentsRegisterOptinVideoRewardImpl();
        this.collectTournamentReward = new CollectTournamentRewardImpl();
        this.adOptinSectionTournaments = (AdOptinSectionTournaments) adsOptinConfig.getSections().get(AdOptinType.TOURNAMENTS);
        this.adsCappingManager = AdsCappingManager.getInstance();
    }

    /**
     * A view of any other type than TournamentRewardsFragmentView throws ClassCastException here.
     */
    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (TournamentRewardsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        loadResources();

        // Load rewards
        int position = rewards.getPosition();
        TorneoRewards.TorneoPrize prize = rewards.getPrize();
        loadPrize(prize, position);

        // loadPrize has already set the star image and prize description. For positions above 3,
        // the position number replaces them and the button reads Accept. Example: position 12
        // shows "12" with the no-prize text, while position 2 keeps the silver star.
        if (position > 3) {
            view.showRewardPosition();
            // Position
            view.setRewardPositionText(String.format(Locale.getDefault(), "%,d", position));
            // Position description
            view.setRewardDescriptionText(Lang.get("torneos", "no_recibe_premio"));
            // Reward image
            view.hideRewardLayer();
            // No prize for this position
            view.hideEquipmentItem();
            // Collect text
            view.setCollectButtonText(Lang.get(R.string.common_btnAccept));
        }
        // The view is told only after all content has been set.
        view.onInitialized();
    }

    /**
     * The title and the collect button both take the conference color, and the three prize panels
     * share one background color resource.
     */
    private void loadResources() {
        view.setTitle3TextColor(Functions.getColorConferencia(tournamentInfo.getConference()));
        view.setCollectButtonColor(Functions.getColorConferencia(tournamentInfo.getConference()));
        int colorBak = view.getContext().getResources().getColor(R.color.torneo_recompensa_bg);
        view.setEquipmentItemBackgroundColor(colorBak);
        view.setRewardBackgroundColor(colorBak);
        view.setEventCupsBackgroundColor(colorBak);
    }

    /**
     * Example: a header of "Weekly" shows as "- Weekly -". The button text set here is replaced
     * for positions above 3.
     */
    private void loadTexts() {
        view.setTitle2Text(String.format("- %s -", tournamentInfo.getHeader()));
        view.setTitle3Text(tournamentInfo.getLevel().toUpperCase());
        view.setCollectButtonText(Lang.get("comun", "continuar"));
    }

    /**
     * Every item starts hidden, and each prize entry then shows the item matching its type code.
     * Unknown codes are ignored, and a repeated code overwrites the earlier text. Amounts use
     * digit grouping in the default locale, so 12500 shows as "12,500" in English.
     */
    private void loadPrize(TorneoRewards.TorneoPrize prize, int position) {
        // set reward image
        view.loadRewardImage(obtainRewardImage(position));
        // Position description
        view.setRewardDescriptionText(Lang.get("torneos", "premio_torneo"));

        // Hide all prize items and show the existing prizes
        hideAllRewardsItems();

        int prizeId;
        // An empty prize list leaves every item hidden.
        for (TorneoRewards.TorneoPrizeItem prizeItem : prize.getPrizes()) {
            prizeId = prizeItem.getType();

            switch (prizeId) {
                case 1:
                    //The prize is coins
                    view.showCoinsItem();
                    view.setCoinsItemText(String.format(Locale.getDefault(), "%,d", prizeItem.getAmount()));
                    break;
                case 2:
                    view.showCashItem();
                    view.setCashItemText(String.format(Locale.getDefault(), "%,d", prizeItem.getAmount()));
                    break;
                case 5:
                    view.showExperienceItem();
                    view.setExperienceItemText(String.format(Locale.getDefault(), "%,d", prizeItem.getAmount()));
                    break;
                case 16:
                    view.showRenewalsItem();
                    view.setRenewalsItemText(String.format(Locale.getDefault(), "%,d", prizeItem.getAmount()));
                    break;
                case 904:
                    view.showEventCups();
                    // Event cups use Functions.formatearNumero instead of the grouped format used
                    // above.
                    view.setEventCupsText(Functions.formatearNumero(prizeItem.getAmount()));
                    break;
                case 4:
                    // Equipment fills several views and may also show the opt-in offer.
                    loadEquipmentData(prizeItem);
                    break;
            }
        }
    }

    /*EQUIPMENT*/
    private void loadEquipmentData(TorneoRewards.TorneoPrizeItem prize) {
        // The parsed item is kept in equipmentData so that the opt-in reward can redraw its
        // duration later.
        view.showEquipmentItem();

        // Bonus
        equipmentData = new Equipamiento(prize.getData());
        view.setEquipmentItemName(equipmentData.getNombre().toUpperCase());
        // Shows two decimals with grouping, so 1234.5 becomes "1,234.50" in English.
        view.setEquipmentTeamValue(String.format(Locale.getDefault(), "%,.2f", equipmentData.getTeam_value()));
        //color
        view.setEquipmentTeamValueColor(Functions.getColorPrincipalTeam());
        // A bonus of zero shows the base match count.
        loadEquipmentDuration(0);
        //position
        view.loadEquipmentPositionImage(Functions.getIdImgPosTienda(equipmentData.getPosicion(), equipmentData.isDefensivePosition()));
        //item image
        String equipmentUrl = Config.cdn.getFullName(equipmentData.getImagen());
        view.loadEquipmentImage(equipmentUrl);

        loadOptin(equipmentData);
    }

    /**
     * Example: 5 valid matches plus a bonus of 3 shows "x8" followed by the localized word for
     * matches.
     */
    private void loadEquipmentDuration(int bonusPurchases) {
        view.setEquipmentDuration(
                String.format(Locale.getDefault(),
                        "x%,d %s",
                        equipmentData.getPartidos_valido() + bonusPurchases,
                        Lang.get("comun", "partidos")));
    }

    private void loadOptin(Equipamiento equipamiento) {
        // The offer appears only when a tournaments section exists and the capping manager allows
        // a video at this location.
        if (adOptinSectionTournaments == null || !adsCappingManager.hasToShowVideo(VideoLocation.TOURNAMENTS)) {
            view.hideOptinButton();
            return;
        }

        view.showOptinButton();
        view.setOptinTitleButtonText(Lang.get("video_reward", "extra_bonus"));
        // The "$$$" placeholder in the localized text is replaced by the grouped extra bonus.
        String description = Lang.get("video_reward", "extra_matches").replace("$$$",
                String.format(Locale.getDefault(), "%,d", adOptinSectionTournaments.getExtraBonus()));
        view.setOptinDescriptionButtonText(description);
        view.setOptinWatchVideoText(Lang.get("video_reward", "ver_video"));
        String equipmentUrl = Config.cdn.getFullName(equipamiento.getImagen());
        view.loadOptinEquipmentImage(equipmentUrl);
    }

    private void hideAllRewardsItems() {
        view.hideEventCups();
        view.hideExperienceItem();
        view.hideCoinsItem();
        view.hideRenewalsItem();
        view.hideCashItem();
        view.hideEquipmentItem();
    }

    //Button
    @Override
    public void onCollectButtonClick() {
        // This only closes the screen. The server collect call is made only after a registered
        // opt-in video reward.
        view.closeFragment();
    }

    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        isVideoShown = false;
        // isVideoShown is reset and this presenter attached before the video is requested, so the
        // callbacks below reach it.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.TOURNAMENTS, this);
    }

    @Override
    public void onRewardedVideoLoaded() {
        view.hideLoading();
        // Until onRewardedVideoShown sets the flag, each load notification requests the video
        // again; after that, a load notification only hides the loading indicator.
        if (!isVideoShown) {
            mainAds.loadOptinVideo(VideoLocation.TOURNAMENTS, this);
        }
    }

    @Override
    public void videoIsLoaded() {

    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow() {
        view.hideLoading();
        // Detaches this presenter, as onRewardedVideoFinished also does, before the failure dialog
        // is shown.
        mainAds.deattachOptinVideoCallback(this);
        view.showDialogOnRewardedVideoFailedToLoad();
    }

    @Override
    public void onRewardedVideoShown() {
        view.hideLoading();
        isVideoShown = true;
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo) {
        mainAds.deattachOptinVideoCallback(this);
        view.showLoading();
        // Registers the watched video for this tournament along with the ad metrics. The loading
        // indicator stays up until onRegisteredOptinVideoReward hides it.
        tournamentsRegisterOptinVideoReward.execute(tournamentInfo.getId(), metricAdInfo, this);
    }

    @Override
    public void onRewardedVideoClosed() {
        view.hideLoading();
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        view.hideLoading();
        // The opt-in button is hidden in every case, so the video can be claimed only once per
        // screen.
        view.hideOptinButton();

        if(equipmentData == null || adOptinSectionTournaments == null) {
            return;
        }

        // Example: 5 valid matches and a bonus of 3 are redrawn as x8, and the reward is then
        // collected on the server.
        loadEquipmentDuration(adOptinSectionTournaments.getExtraBonus());
        collectTournamentReward();
    }

    private void collectTournamentReward() {
        view.showLoading();
        // Any type other than 1 sends is_event_tournament as "0". The loading indicator is hidden
        // again on success.
        boolean isEvent = 1 == type;
        collectTournamentReward.execute(tournamentInfo.getId(), isEvent, this);
    }

    @Override
    public void onCollectTournamentRewardSuccess() {
        view.hideLoading();
    }

    /**
     * Positions 1, 2 and 3 get gold, silver and bronze stars, and any other value, including 0 or
     * a negative one, gets the black star.
     */
    private int obtainRewardImage(int position) {
        switch (position) {
            case 1:
                return R.drawable.tournaments_reward_gold_star;
            case 2:
                return R.drawable.tournaments_reward_silver_star;
            case 3:
                return R.drawable.tournaments_reward_bronze_star;
            default:
                return R.drawable.tournaments_reward_black_star_02;
        }
    }
}
