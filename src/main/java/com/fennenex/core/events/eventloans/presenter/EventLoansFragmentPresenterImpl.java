/*
 * Drives the loans-pack popup: initialize() closes the view when the pack is null or disabled,
 * otherwise it fills texts and the image and decides whether the opt-in video button appears.
 * Buying takes one of two paths. A pre-signed user is handed on at once through an EventBus
 * OnLoansPackAuthorizedToBuy(false) post; anyone else goes through BuyLoansPack, whose success
 * callback reloads from the returned Event and opens the lineup. The opt-in path registers this
 * presenter as the MainAds video callback, and the video callbacks end in a reward registration
 * that posts OnLoansPackAuthorizedToBuy(true). setView must run before initialize, since every
 * load step writes to the view.
 */
package com.fennenex.core.events.eventloans.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.interactor.FreeEventPackPlayersRegisterOptinVideoReward;
import com.fennenex.ads.interactor.FreeEventPackPlayersRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.OptinVideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.events.eventinscription.model.OnLoansPackAuthorizedToBuy;
import com.fennenex.core.events.eventloans.interactor.BuyLoansPack;
import com.fennenex.core.events.eventloans.interactor.BuyLoansPackImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class EventLoansFragmentPresenterImpl extends BasePresenterImpl implements EventLoansFragmentPresenter, BuyLoansPack.Callback, OptinVideoCallback, RegisterOptinVideoReward.Callback
{
    /**
     * The one location used for the capping check and for both loadOptinVideo calls.
     */
    private static final VideoLocation VIDEO_LOCATION = VideoLocation.FREE_EVENT_PACK_PLAYERS;

    private EventLoansFragmentView view;
    private int eventId;
    private LoansPack loansPack;
    private BuyLoansPack buyLoansPack;
    /**
     * Chooses the buy path in onBuyButtonClick and is one of the two conditions for showing the
     * opt-in button.
     */
    private boolean isPreSigned;
    private AdsCappingManager adsCappingManager;
    private MainAds mainAds;
    /**
     * Reset on each opt-in click and set by onRewardedVideoShown, so a late "loaded" callback does
     * not ask for the video again.
     */
    private boolean isVideoShown;
    private FreeEventPackPlayersRegisterOptinVideoReward registerOptinVideoReward;

    /**
     * The view is not known yet, so nothing here touches it.
     */
    public EventLoansFragmentPresenterImpl(int eventId, LoansPack loansPack, boolean isPreSigned, MainAds mainAds)
    {
        this.eventId = eventId;
        this.loansPack = loansPack;
        this.buyLoansPack = new BuyLoansPackImpl();
        this.isPreSigned = isPreSigned;
        this.adsCappingManager = AdsCappingManager.getInstance();
        this.mainAds = mainAds;
        this.registerOptinVideoReward = new FreeEventPackPlayersRegisterOptinVideoRewardImpl();
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        // The cast throws ClassCastException unless the view implements EventLoansFragmentView.
        this.view = (EventLoansFragmentView) view;
    }

    @Override
    public void initialize()
    {
        loadLoansPack();
    }

    private void loadLoansPack()
    {
        // The early return keeps loadTexts and loadResources from dereferencing a null pack.
        if (loansPack == null || !loansPack.isEnabled())
        {
            view.closeFragment();
            return;
        }

        loadTexts();
        loadResources();

        loadOptinIfNeeded();
    }

    private void loadOptinIfNeeded()
    {
        boolean hasToShowVideo = adsCappingManager.hasToShowVideo(VIDEO_LOCATION);
        // The button appears only when both hold: pre-signed and the capping manager reports a
        // video is due.
        if (isPreSigned && hasToShowVideo)
        {
            view.showOptinButton();
        }
        else
        {
            view.hideOptinButton();
        }
    }

    private void loadResources()
    {
        String image = loansPack.getImage();
        // The pack stores only an image name, which the Config.cdn helper turns into the full path
        // handed to the view.
        String path = Config.cdn.getFullName(image);
        view.loadEventPackImage(path);
    }

    private void loadTexts()
    {
        view.setTitleText(loansPack.getTitle());
        view.setDescriptionText(loansPack.getDescription());
        view.setButtonText(Lang.get("comun", "comprar"));
        view.setBuyButtonCostText(Functions.formatearNumero(loansPack.getCost()));
        view.setOptinButtonText(Lang.get("video_reward", "ver_video"));
    }

    @Override
    public void onCloseButtonClick()
    {
        view.closeFragment();
    }

    @Override
    public void onBuyButtonClick()
    {
        if (isPreSigned)
        {
            // Closes without going through closeFragment, then tells subscribers to proceed with a
            // non-video authorization.
            view.closeFragmentImmediate();
            EventBus.getDefault().post(new OnLoansPackAuthorizedToBuy(false));
        }
        else
        {
            view.showLoading();
            buyLoansPack.execute(eventId, this);
        }
    }

    @Override
    public void onBuyLoansPackSuccess(Event event)
    {
        // Replaces the pack with the one in the returned Event and reruns loadLoansPack, which may
        // call closeFragment if that pack is disabled; hideLoading and goToLineup still run
        // afterwards.
        loansPack = event.getLoansPack();
        loadLoansPack();
        view.hideLoading();
        view.goToLineup(event);
    }

    @Override
    public void onOptinButtonClick()
    {
        view.showLoading();
        isVideoShown = false;
        // Attaching before loading ensures the load's callbacks reach this presenter;
        // onDestroyView detaches it.
        mainAds.attachOptinVideoCallback(this);
        mainAds.loadOptinVideo(VIDEO_LOCATION, this);
    }

    @Override
    public void videoIsLoaded()
    {
    }

    @Override
    public void onRewardedVideoLoaded()
    {
        Functions.myLog("zzzAAA", "onRewardedVideoLoaded");

        if (view != null)
        {
            view.hideLoading();
            // A second loadOptinVideo call for the same location is issued only while no "shown"
            // callback has arrived.
            if (!isVideoShown)
                mainAds.loadOptinVideo(VIDEO_LOCATION, this);
        }
    }

    @Override
    public void onRewardedVideoFailedToLoadOrShow()
    {
        Functions.myLog("zzzAAA", "onRewardedVideoFailedToLoad");
        if (view != null)
        {
            view.hideLoading();
            view.showDialogOnRewardedVideoFailedToLoad();
        }
    }

    @Override
    public void onRewardedVideoShown()
    {
        if (view != null)
        {
            view.hideLoading();
            isVideoShown = true;
            Functions.myLog("zzzAAA", "onRewardedVideoShown");
        }
    }

    @Override
    public void onRewardedVideoFinished(MetricAdInfo metricAdInfo)
    {
        if (view != null)
        {
            Functions.myLog("zzzAAA", "onRewardedVideoFinished");
            view.showLoading();
            // The reward is registered against the current pack id together with the ad metrics;
            // loading stays visible until onRegisteredOptinVideoReward.
            registerOptinVideoReward.execute(loansPack.getId(), metricAdInfo, this);
        }
    }

    @Override
    public void onRewardedVideoClosed()
    {
        if (view != null)
        {
            view.hideLoading();
            Functions.myLog("zzzAAA", "onRewardedVideoClosed");
        }
    }

    @Override
    public void onDestroyView()
    {
        mainAds.deattachOptinVideoCallback(this);
    }

    @Override
    public void onRegisteredOptinVideoReward()
    {
        view.hideLoading();
        view.closeFragmentImmediate();
        // Passes true, which separates the video-earned authorization from the false posted by the
        // pre-signed buy path.
        EventBus.getDefault().post(new OnLoansPackAuthorizedToBuy(true));
    }
}
