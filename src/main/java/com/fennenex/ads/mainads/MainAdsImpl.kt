/*
 * Connects the app's activity to an ad mediation SDK and to Tapjoy offerwalls. The constructor
 * starts the mediation SDK, and its completion callback sets x3mIsInitialized and notifies
 * adsInitializedCallback. Until that flag is set, most public methods return without effect. After
 * it, updateAdNetworks builds the VideoManager that video loads and lifecycle calls go to. cache
 * connects Tapjoy, and a successful connect creates the shared placement listener and the
 * offerwall placements that the launch methods read. Each launch sends an ad request to Metrics
 * and records a capping entry only when content is shown at once.
 */
package com.fennenex.ads.mainads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.fennenex.ads.AdsManager
import com.fennenex.ads.adscapping.AdsCappingManager
import com.fennenex.ads.model.VideoLocation
import com.fennenex.attribution.AttributionManager
import com.fennenex.busevents.ads.OnTapjoyConnected
import com.fennenex.busevents.tapjoy.OnTapjoyEvent
import com.fennenex.compat.Compatibility
import com.fennenex.core.MainActivity
import com.fennenex.data.Config
import com.fennenex.data.Usuario
import com.fennenex.metrics.Metrics
import com.fennenex.metrics.model.MetricAdInfo
import com.fennenex.tools.Functions
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJSetUserIDListener
import com.tapjoy.Tapjoy
import com.weldedor.android.xmediator.core.api.XMediatorAds
import de.greenrobot.event.EventBus
import java.util.Hashtable

/**
 * Building an instance starts SDK initialization through the init block, so the first activity
 * passed in is the one the mediation SDK starts with.
 */
class MainAdsImpl(
    activity: MainActivity,
    private var adsManager: AdsManager,
    adsInitializedCallback: AdsInitializedCallback
) : MainAds {

    /**
     * Replaced on every onResume, so updateAdNetworks builds the VideoManager with the most
     * recently resumed activity rather than the constructor's.
     */
    private var activity: Activity = activity
    private var adsInitializedCallback: AdsInitializedCallback? = adsInitializedCallback
    /**
     * Stays null until updateAdNetworks runs after initialization, so the forwarding calls below
     * do nothing through their safe calls until then.
     */
    private var videoManager: VideoManager? = null
    val tapjoyTag = "TAPJOY_NFL"

    /**************************************
     * X3M Objects / Methods
     **************************************/
    private var x3mIsInitialized = false

    private fun initializeX3M() {
        // When the config disables the SDK, the flag stays false for good, so every guarded method
        // stays inert and adsInitializedCallback is never notified.
        if (x3mIsInitialized || !adsManager.x3mConfig.isEnable) return
        // Server config id and user id are joined by a colon, e.g. server id 7 and user 1234 give
        // "7:1234". Tapjoy's user id below uses the same format.
        val accountId = Config.config_id_servidor + ":" + Usuario.getInstance().userId
        XMediatorAds.startWith(
            activity,
            adsManager.x3mConfig.key,
            InitSettings(
                UserProperties(accountId),
                ConsentInformation(null, null, null, true),
                null,
                null,
                false,
                true
            )
        ) {
            Log.d("X3M", "Initialization complete!")
            // The flag is set before the callback fires, so code in onAdsInitialized that calls
            // back into this class, such as updateAdNetworks, passes the guards.
            x3mIsInitialized = true
            adsInitializedCallback?.onAdsInitialized()
        }
    }

    fun reconfigureConsent() {}

    /**************************************
     * Activity Lifecycle bridge
     **************************************/
    override fun onResume(activity: Activity) {
        // The activity is stored before the guard, so a resume that comes before initialization
        // still updates the activity used later.
        this.activity = activity
        if (!x3mIsInitialized) return
        videoManager?.onResume(activity)
    }

    override fun onStop(activity: Activity) {
        if (!x3mIsInitialized) return
        Tapjoy.onActivityStop(activity)
        videoManager?.onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        if (!x3mIsInitialized) return
        videoManager?.onDestroy(activity)
    }

    override fun onPause(activity: Activity) {
        if (!x3mIsInitialized) return
        videoManager?.onPause(activity)
    }

    override fun onBackPressed(activity: Activity) {}

    override fun onStart(activity: Activity) {
        if (!x3mIsInitialized) return
        Tapjoy.onActivityStart(activity)
        videoManager?.onStart(activity)
    }

    /**************************************
     * Load ads
     **************************************/
    init {
        // This block must stay after the x3mIsInitialized declaration: if the completion callback
        // ran synchronously, a later property initializer would reset the flag to false.
        initializeX3M()
    }

    override fun updateAdNetworks(adsManager: AdsManager) {
        // A call made before initialization is dropped and has to be repeated after
        // onAdsInitialized. A later call replaces the VideoManager with a new one built from the
        // given config.
        if (!x3mIsInitialized) return
        this.adsManager = adsManager
        videoManager = VideoManager(adsManager, activity)
    }

    override fun loadVideo(videoLocation: VideoLocation, callback: VideoCallback) {
        if (!x3mIsInitialized) return
        // Without a prior updateAdNetworks, the safe call drops the request and the callback is
        // never invoked.
        videoManager?.loadVideo(videoLocation, callback)
    }

    override fun loadOptinVideo(videoLocation: VideoLocation, optinVideoCallback: OptinVideoCallback) {
        if (!x3mIsInitialized) return
        videoManager?.loadOptinVideo(videoLocation, optinVideoCallback)
    }

    /**************************************
     * Init Tapjoy
     **************************************/
    private var placementListener: TJPlacementListener? = null
    /**
     * All Tapjoy placement fields stay null until Tapjoy connects, so launches before then find no
     * placement and do nothing.
     */
    private var tjCoinsOfferwallPlacement: TJPlacement? = null
    private var tjCashOfferwallPlacement: TJPlacement? = null
    private var tvAppLaunchOfferwallPlacement: TJPlacement? = null

    override fun cache(activity: Activity, hasConsent: Boolean) {
        if (!x3mIsInitialized) return
        // Tapjoy is connected only after initialization and only when its own config is enabled.
        if (adsManager.tapjoyConfig.isEnable) {
            val connectFlags = Hashtable<String, Any>()
            // Tapjoy logging follows Compatibility.debuggable, as does debug mode at the end of
            // this method.
            connectFlags["TJC_OPTION_ENABLE_LOGGING"] = Compatibility.debuggable
            Tapjoy.connect(
                activity.applicationContext,
                adsManager.tapjoyConfig.key,
                connectFlags,
                object : TJConnectListener {
                    override fun onConnectSuccess() {
                        Functions.myLog(tapjoyTag, "onConnectSuccess")
                        // One listener is shared by every placement, including those created later
                        // in sendTapjoyEvent.
                        placementListener = object : TJPlacementListener {
                            override fun onRequestSuccess(tjPlacement: TJPlacement) {
                                Functions.myLog(tapjoyTag, "onRequestSuccess (" + tjPlacement.name + ")")
                            }

                            override fun onRequestFailure(
                                tjPlacement: TJPlacement,
                                tjError: TJError
                            ) {
                                Functions.myLog(tapjoyTag, "onRequestFailure (" + tjPlacement.name + ")")
                            }

                            override fun onContentReady(tjPlacement: TJPlacement) {
                                Functions.myLog(tapjoyTag, "onContentReady (" + tjPlacement.name + ")")
                                // Content is shown as soon as it is ready, so a bare
                                // requestContent call elsewhere still ends with the content on
                                // screen.
                                tjPlacement.showContent()
                            }

                            override fun onContentShow(tjPlacement: TJPlacement) {
                                Functions.myLog(tapjoyTag, "onContentShow (" + tjPlacement.name + ")")
                            }

                            override fun onContentDismiss(tjPlacement: TJPlacement) {
                                Functions.myLog(tapjoyTag, "onContentDismiss (" + tjPlacement.name + ")")
                            }

                            override fun onPurchaseRequest(
                                tjPlacement: TJPlacement,
                                tjActionRequest: TJActionRequest,
                                s: String
                            ) {
                                Functions.myLog(tapjoyTag, "onPurchaseRequest (" + tjPlacement.name + ")")
                            }

                            override fun onRewardRequest(
                                tjPlacement: TJPlacement,
                                tjActionRequest: TJActionRequest,
                                s: String,
                                i: Int
                            ) {
                                Functions.myLog(tapjoyTag, "onRewardRequest (" + tjPlacement.name + ")")
                            }

                            override fun onClick(tjPlacement: TJPlacement) {
                            }
                        }
                        val myUsuario = Usuario.getInstance()
                        Tapjoy.setUserID(
                            Config.config_id_servidor + ":" + myUsuario.userId,
                            object : TJSetUserIDListener {
                                override fun onSetUserIDFailure(s: String?) {}
                                override fun onSetUserIDSuccess() {}
                            })
                        // Placements are created only here, after a successful connect; a failed
                        // connect leaves them null.
                        tjCoinsOfferwallPlacement =
                            Tapjoy.getPlacement("offerwall_nfl", placementListener)
                        tjCashOfferwallPlacement =
                            Tapjoy.getPlacement("offerwall_cash_nfl", placementListener)
                        tvAppLaunchOfferwallPlacement =
                            Tapjoy.getPlacement("app_launch", placementListener)
                        // Only the app-launch placement is fetched at connect time, and the
                        // listener shows it as soon as it becomes ready.
                        tvAppLaunchOfferwallPlacement?.requestContent()
                        // Lets event-bus subscribers know that the placements now exist.
                        EventBus.getDefault().post(OnTapjoyConnected())
                    }

                    override fun onConnectFailure() {
                        Functions.myLog(tapjoyTag, "onConnectFailure")
                    }
                })
            Tapjoy.setDebugEnabled(Compatibility.debuggable)
        }
    }

    override fun launchTapjoyOfferWall(type: Int, isFromHome: Boolean) {
        if (!x3mIsInitialized) return
        // Type 1 opens the coins offerwall and type 2 the cash one; any other value does nothing.
        if (1 == type) {
            launchCustomTapjoyOfferwall(
                tjCoinsOfferwallPlacement,
                VideoLocation.FREE_COINS_HOME_BUTTON,
                isFromHome
            )
        } else if (2 == type) {
            launchCustomTapjoyOfferwall(
                tjCashOfferwallPlacement,
                VideoLocation.FREE_CASH_HOME_BUTTON,
                isFromHome
            )
        }
    }

    private fun launchCustomTapjoyOfferwall(
        customPlacement: TJPlacement?,
        videoLocation: VideoLocation,
        isFromHome: Boolean
    ) {
        if (!x3mIsInitialized) return
        if (customPlacement != null) {
            AttributionManager.getInstance().trackEvent("ad_view")
            // The metric placement is the VideoLocation id when launched from home, otherwise the
            // Tapjoy placement name.
            val adInfo: MetricAdInfo = MetricAdInfo.MetricAdInfoBuilder()
                    .setPlacement(if (isFromHome) videoLocation.id else customPlacement.name)
                    .setNetwork("tapjoy")
                    .setAdType("offerwall")
                    .build()
            Metrics.getInstance().sendAdRequest(adInfo)
            // Ready content is shown and counted for capping right away. Otherwise content is
            // requested and onContentReady shows it later, with no capping entry recorded.
            if (customPlacement.isContentReady) {
                customPlacement.showContent()
                AdsCappingManager.getInstance().setPlacementShown(adInfo)
            } else {
                customPlacement.requestContent()
            }
        }
    }

    override fun launchAppLaunchTapjoyOfferWall(context: Context) {
        if (!x3mIsInitialized) return
        // The request metric is sent even when the placement is null, carrying a null placement
        // name.
        val adInfo: MetricAdInfo = MetricAdInfo.MetricAdInfoBuilder()
                .setPlacement(if (tvAppLaunchOfferwallPlacement != null) tvAppLaunchOfferwallPlacement!!.name else null)
                .setNetwork("tapjoy")
                .setAdType("marketing_promo")
                .build()
        Metrics.getInstance().sendAdRequest(adInfo)
        // Only content that is already ready is shown here; nothing is requested when it is not
        // ready.
        if (tvAppLaunchOfferwallPlacement != null && tvAppLaunchOfferwallPlacement!!.isContentReady) {
            if (tvAppLaunchOfferwallPlacement != null) {
                tvAppLaunchOfferwallPlacement!!.showContent()
            }
            AdsCappingManager.getInstance().setPlacementShown(adInfo)
        }
    }

    override fun sendTapjoyEvent(onTapjoyEvent: OnTapjoyEvent) {
        // Runs whether or not x3mIsInitialized is set. The event id names the placement, the
        // shared listener is attached, and content is requested only while Tapjoy reports a
        // connection.
        val placement = Tapjoy.getPlacement(
            onTapjoyEvent.getTapjoyEvent().getId(),
            placementListener
        )
        if (Tapjoy.isConnected()) {
            placement.requestContent()
        }
    }

    override fun attachOptinVideoCallback(optinVideoCallback: OptinVideoCallback) {
        // Forwarded only after initialization and once updateAdNetworks has created a
        // VideoManager.
        if (!x3mIsInitialized) return
        videoManager?.attachOptinVideoCallback(optinVideoCallback)
    }

    override fun deattachOptinVideoCallback(optinVideoCallback: OptinVideoCallback) {
        if (!x3mIsInitialized) return
        videoManager?.deattachOptinVideoCallback(optinVideoCallback)
    }
}
