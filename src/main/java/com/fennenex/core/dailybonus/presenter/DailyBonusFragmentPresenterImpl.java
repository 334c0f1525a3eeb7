/*
 * Drives the daily bonus screen: it fills the view's texts, collects the bonus through
 * GetDailyBonus and offers a rewarded video that adds an extra prize. Collecting runs
 * GetDailyBonus, and on success the view is updated and loadAdOptin decides whether to show the
 * opt-in offer. The opt-in flow loads a video through mainAds with this presenter attached as its
 * callback. When the video finishes, the presenter registers the reward and rewrites the prize
 * text with the extra added. setView must come before initialize and before any click, because
 * each of them uses the view. onDestroyView detaches from mainAds and clears the view, and each ad
 * or interactor callback that touches the view returns early once it is null.
 */
package com.fennenex.core.dailybonus.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.DailyBonusRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyBonus;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.core.dailybonus.interactor.GetDailyBonus;
import com.fennenex.core.dailybonus.interactor.GetDailyBonusImpl;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.Data;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyBonusFragmentPresenterImpl extends BasePresenterImpl implements DailyBonusFragmentPresenter, RegisterOptinVideoReward.Callback, OptinVideoCallback, GetDailyBonus.Callback {

    private DailyBonusFragmentView view;
    /**
     * Bonus data passed in at construction. Its bonus array is indexed by the current day in the
     * row to find today's prize.
     */
    private JSONObject jBonus;
    private MainAds mainAds;
    private RegisterOptinVideoReward registerOptinVideoReward;
    private GetDailyBonus getDailyBonus;
    private AdsCappingManager adsCappingManager;
    /**
     * Opt-in settings for the daily bonus section: extra coins, cash and renewal days, plus the
     * equipment percentage. loadAdOptin treats null here as no offer.
     */
    private AdOptinSectionDailyBonus adOptinSectionDailyBonus;
    /**
     * Set once the rewarded video is shown, so a later load callback does not request the video
     * again. Reset on each opt-in click.
     */
    private boolean isVideoShown;

    public DailyBonusFragmentPresenterImpl(MainAds mainAds, JSONObject jBonus) {
        AdsOptinConfig adsOptinConfig = AdsManagerSingleton.getInstance().getAdsOptinConfig();
        this.mainAds = mainAds;
        this.registerOptinVideoReward = new DailyBonusRegisterOptinVideoRewardImpl();
        this.getDailyBonus = new GetDailyBonusImpl();
        this.adsCappingManager = AdsCappingManager.getInstance();
        this.adOptinSectionDailyBonus = (AdOptinSectionDailyBonus) adsOptinConfig.getSections().get(AdOptinType.DAILY_BONUS);
        this.adsCappingManager = AdsCappingManager.getInstance();
        this.jBonus = jBonus;
    }

    /**
     * Sets the fixed labels and colours for both the daily card and the VIP layer. The day counter
     * starts at 0 here.
     */
    private void loadTexts() {
        //Textos de dailybonus
        view.setDailybonusNumDaysTextColor();
        view.setDailybonusDaysColorText();
        view.setDailybonusNumDays(0);
        view.setDailybonusTextDays(Lang.get("daily", "dia"));
        view.setDailybonusTitleTextColor();
        view.setDailybonusTitle(Lang.get("daily", "titulo"));
        view.setRibbonText(Lang.get("daily", "subtitulo"));
        view.setDailybonusCongratulationsTextColor();
        view.setDailybonusDescTextColor();
        view.setDailybonusTextContinue(Lang.get("comun", "continuar"));
        view.setDailybonusCollectText(Lang.get("daily", "recoge_ahora"));


        //Textos de vip
        view.setVipCongratulationsText(Lang.get("comun", "enhorabuena"));
        view.setVipDescriptionText(Lang.get("daily_bonus", "vip_rewards_description"));
        view.setVipBoosterDescriptionText(Lang.get("daily_bonus", "extra_booster_description"));
        view.setVipCashDescriptionText(Lang.get("comun", "cash"));
        view.setVipCoinsDescriptionText(Lang.get("comun", "escudos"));
        view.setVipContinueButtonText(Lang.get("comun", "continuar"));

    }

    /**
     * Hides the opt-in button once its reward is registered and turns the remaining button back
     * into continue.
     */
    private void setNoOptinMode() {
        view.hideOptinButton();
        view.setContinueButtomText(Lang.get("comun", "continuar"));
    }

    /**
     * Métodos override
     */

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (DailyBonusFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
    }

    /**
     * The callback is attached before loading, so mainAds already holds this presenter when it
     * reports the load result.
     */
    @Override
    public void onOptinButtonClick() {
        view.showLoading();
        isVideoShown = false;
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VideoLocation.DAILY_BONUS, this);
    }

    /**
     * Runs after reward registration succeeds: it switches to no-opt-in mode, then recomputes
     * today's prize with the extra included. The prize is looked up by the bonus's day_inRow. A
     * missing array or prize entry leaves the texts unchanged, and so does a type other than 1, 2,
     * 4 or 16 (optInt gives 0 when tipo is absent).
     */
    @Override
    public void onRegisteredOptinVideoReward() {
        if (view == null) return;
        view.hideLoading();
        setNoOptinMode();
        if (jBonus == null) return;
        JSONArray jArrayBonus = jBonus.optJSONArray("bonus");
        if (jArrayBonus == null) return;
        final JSONObject jPrize = jArrayBonus.optJSONObject(jBonus.optInt("day_inRow"));
        if (jPrize == null) return;
        // Prize types: 1 coins, 2 cash, 4 equipment, 16 renewal days
        final int prizeType = jPrize.optInt("tipo");
        String formattedPrizeValue;

        if (4 == prizeType) {
            final int validPartidos = jPrize.optJSONObject("datos").optInt("partidos_valido");
            // The equipment extra is a percentage of the valid matches, truncated by the int cast.
            // For example, 10 matches at 0.25 gives 2 extra, shown as x12.
            final int extraPartidos = (int) (validPartidos * adOptinSectionDailyBonus.getExtraBonusPercent());
            formattedPrizeValue = String.format(Locale.getDefault(),"x%,d", validPartidos + extraPartidos);
            view.setEquipmentBonusText(formattedPrizeValue);
        } else if (1 == prizeType) {
            final int coins = jPrize.optInt("cantidad");
            final int extraCoins = adOptinSectionDailyBonus.getExtraCoins();
            // Fixed extras are added as they are, so 500 coins with 100 extra shows +600. %,d adds
            // the locale's grouping, so a total of 1200 shows +1,200 in an English locale.
            formattedPrizeValue = String.format(Locale.getDefault(), "+%,d", coins + extraCoins);
            view.setCoinsBonusText(formattedPrizeValue);
        } else if (2 == prizeType) {
            final int cash = jPrize.optInt("cantidad");
            final int extraCash = adOptinSectionDailyBonus.getExtraCash();
            formattedPrizeValue = String.format(Locale.getDefault(), "+%,d", cash + extraCash);
            view.setCashBonusText(formattedPrizeValue);
        } else if (16 == prizeType) {
            final int days = jPrize.optInt("cantidad");
            final int extraDays = adOptinSectionDailyBonus.getExtraRenewalsDays();
            formattedPrizeValue = String.format(Locale.getDefault(), "+%,d", days + extraDays);
            view.setRenewalsDaysBonusText(formattedPrizeValue);
        }
    }

    @Override
    public void onRewardedVideoLoaded() {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");
        if (view != null){
            view.hideLoading();
            // Until onRewardedVideoShown sets the flag, each loaded video leads to another
            // loadOptinVideo call for the same location.
            if (!isVideoShown){
                mainAds.loadOptinVideo(VideoLocation.DAILY_BONUS, this);
            }
        }
    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow() {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
        if (view != null){
            view.hideLoading();
            // After this detach, a retry has to go through onOptinButtonClick, which attaches
            // again.
            mainAds.deattachOptinVideoCallback(this);
            view.showDialogOnRewardedVideoFailedToLoad();
        }
    }

    @Override
    public void onRewardedVideoShown() {
        if (view != null){
            view.hideLoading();
            isVideoShown = true;
            Functions.myLog("zzzAAA", "onRewardedVideoShown");
        }
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo adInfo) {
        if (view != null){
            Functions.myLog("zzzAAA", "onRewardedVideoFinished");
            // Detaching first stops further video events reaching this presenter while the reward
            // is registered. The loading shown here is hidden in onRegisteredOptinVideoReward.
            mainAds.deattachOptinVideoCallback(this);
            view.showLoading();
            registerOptinVideoReward.execute(adInfo, this);
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        if (view != null){
            view.hideLoading();
            Functions.myLog("zzzAAA", "onRewardedVideoClosed");
        }
    }

    @Override
    public void onDestroyView() {
        // Detached before the view is cleared, so callbacks that arrive later find the view null
        // and return.
        mainAds.deattachOptinVideoCallback(this);
        view = null;
        super.onDestroyView();
    }

    @Override
    public void videoIsLoaded() {
        Functions.myLog("zzzAAA", "videoIsLoaded");
    }

    @Override
    public void onVipContinueButtClick(JSONObject jParam) {

        // Gson needs the TypeToken to keep the List element type, which type erasure would
        // otherwise drop.
        Type type = new TypeToken<List<SubscriptionEntity>>() {}.getType();
        List<SubscriptionEntity> subscriptionEntityList = new Gson().fromJson(
                Data.getInstance(jParam).getJSONObject("datos")
                        .getJSONArray("vip").toJSONArray().toString(), type);


        // Without VIP subscriptions the fragment just closes. Otherwise only the first
        // subscription's rewards are shown.
        if (subscriptionEntityList == null || subscriptionEntityList.isEmpty()){
            view.closeFragment();

        } else {
            SubscriptionEntity subscription = subscriptionEntityList.get(0);

            NumberFormat nf = NumberFormat.getPercentInstance(Locale.getDefault());
            String boosterText = Lang.get("daily_bonus", "extra_booster");
            // The percent formatter multiplies by 100, so a booster bonus of 0.2 replaces $$$ with
            // 20% in an English locale.
            boosterText = boosterText.replace("$$$", nf.format(subscription.getBoosterBonus()));
            view.setVipBoosterText(boosterText);
            view.setVipCashText(String.format(Locale.getDefault(), "%,d", subscription.getDailyCash()));
            view.setVipCoinsText(String.format(Locale.getDefault(), "%,d", subscription.getDailyCoins()));

            // The layer switch comes with the VIP ribbon text, background and colour, replacing
            // the daily ribbon set in loadTexts.
            view.switchToVipRewardsLayer();
            view.setRibbonText(Lang.get("daily_bonus", "subscriptions_rewards"), R.drawable.vip_logo_bg);
            view.setRibbonTextColor(R.color.vip);
        }
    }

    @Override
    public void onContinueButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onCollectNowButtonClick() {
        view.showLoading();
        // On success, onDailyBonusSuccess hides this loading.
        getDailyBonus.execute(this);
    }

    /**
     * Decides whether to offer the video after collecting, using today's prize looked up by
     * view.getDayInRow(); with no prize, nothing changes. If there is no daily bonus section, or
     * capping says no video for this location, the button reads continue and the opt-in button
     * stays hidden. Otherwise the button reads no thanks and the opt-in button shows the extra
     * amount.
     */
    @Override
    public void loadAdOptin() {
        if (jBonus == null) return;
        JSONArray jArrayBonus = jBonus.optJSONArray("bonus");
        final JSONObject jPrize = jArrayBonus.optJSONObject(view.getDayInRow());
        if (jPrize == null) return;
        if (adOptinSectionDailyBonus == null || !adsCappingManager.hasToShowVideo(VideoLocation.DAILY_BONUS)) {
            view.setContinueButtomText(Lang.get(R.string.common_btnContinue));
            view.hideOptinButton();
            return;
        }
        view.setContinueButtomText(Lang.get("comun", "no_gracias"));
        view.showOptinButton();

        String formattedText;

        // Prize types: 1 coins, 2 cash, 4 equipment, 16 renewal days
        final int prizeType = jPrize.optInt("tipo");

        if (4 == prizeType) {
            final int matchesPlayed = jPrize.optJSONObject("datos").optInt("partidos_valido");
            // Only the extra is shown here, not the total: 10 matches at 0.25 puts 2 in place of
            // $$$.
            final int extraMatches = (int) (matchesPlayed * adOptinSectionDailyBonus.getExtraBonusPercent());
            formattedText = Lang.get("video_reward", "extra_matches");
            formattedText = formattedText.replace("$$$", String.format(Locale.getDefault(), "%,d", extraMatches));
            view.setOptinButtonText(formattedText);
        } else if (1 == prizeType) {
            final int extraCoins = adOptinSectionDailyBonus.getExtraCoins();
            formattedText = Lang.get("video_reward", "extra_coins");
            formattedText = formattedText.replace("$$$", String.format(Locale.getDefault(), "%,d", extraCoins));
            view.setOptinButtonText(formattedText);
        } else if (2 == prizeType) {
            final int extraCash = adOptinSectionDailyBonus.getExtraCash();
            formattedText = Lang.get("video_reward", "extra_cash");
            formattedText = formattedText.replace("$$$", String.format(Locale.getDefault(), "%,d", extraCash));
            view.setOptinButtonText(formattedText);
        } else if (16 == prizeType) {
            final int extraRenewalDays = adOptinSectionDailyBonus.getExtraRenewalsDays();
            formattedText = Lang.get("video_reward", "extra_days");
            formattedText = formattedText.replace("$$$", String.format(Locale.getDefault(), "%,d", extraRenewalDays));
            view.setOptinButtonText(formattedText);
        }
    }

    @Override
    public void onDailyBonusSuccess() {

        // Marks today as received and sets up the opt-in offer. It then rebuilds the bonus list
        // with clearBonus followed by loadBonus and highlights the day from getDayInRow. It ends
        // with the continue button and the animated stamp.
        if (view == null) return;
        view.hideLoading();
        view.showRowDailybonus();
        view.hideDailyCollectNow();
        view.setReceivedTodayDailyBonus();
        loadAdOptin();
        view.clearBonus();
        view.showDayBonus();
        view.loadBonus();
        view.refreshItemDaily(view.getDayInRow());
        view.showDailyContinue();
        view.showDailybonusStamp();
        view.showAnimationDailybonusStamp();

    }
}
