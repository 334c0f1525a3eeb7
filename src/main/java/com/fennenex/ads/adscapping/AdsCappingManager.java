/*
 * Every check reads a Capping that holds a global block time plus optional block times per
 * placement, all in seconds since the epoch. A time that has not yet passed blocks the ad. The
 * global time is checked first, then the placement's own entry. updateAdsCapping swaps in new
 * rules and posts OnAdsCappingUpdated on the default EventBus. setPlacementShown hands the metrics
 * of a shown ad to a SetPlacementShown that is created on first use.
 */
package com.fennenex.ads.adscapping;

import com.fennenex.ads.adscapping.interactor.SetPlacementShown;
import com.fennenex.ads.adscapping.interactor.SetPlacementShownImpl;
import com.fennenex.ads.adscapping.model.AdsCapping;
import com.fennenex.ads.adscapping.model.Capping;
import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.OverlayLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.ads.OnAdsCappingUpdated;
import com.fennenex.data.Usuario;
import com.fennenex.metrics.model.MetricAdInfo;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Decides whether interstitials, videos and overlays may be shown, based on a global block time
 * for each ad type and on block times per placement or location.
 */
public class AdsCappingManager {

    /**
     * Created on the first getInstance call. The constructor installs a default AdsCapping, and
     * updateAdsCapping never stores null, so the checks always have an adsCapping to read.
     */
    private static AdsCappingManager instance;
    private AdsCapping adsCapping;
    private SetPlacementShown setPlacementShown;

    private AdsCappingManager() {
        updateAdsCapping(null);
    }

    public static AdsCappingManager getInstance() {
        if (instance == null) {
            instance = new AdsCappingManager();
        }
        return instance;
    }

    /**
     * Null means default rules. The event is posted on every call, including the one the
     * constructor makes.
     */
    public void updateAdsCapping(AdsCapping adsCapping) {
        if (adsCapping == null) {
            this.adsCapping = new AdsCapping();
        } else {
            this.adsCapping = adsCapping;
        }

        EventBus.getDefault().post(new OnAdsCappingUpdated());
    }

    /**
     * Payers, and sessions where isSDKLoaded is false, never get interstitials. Otherwise a future
     * global time blocks all placements, and a placement with its own entry stays blocked until
     * that time passes. For example, an entry 60 seconds ahead returns false for the next minute.
     */
    public boolean hasToShowInterstitial(AdAction adAction) {
        if (!Usuario.getInstance().isPayer() && AdsManagerSingleton.getInstance().isSDKLoaded()) {
            Capping<AdAction> capping = adsCapping.getInterstitialCapping();

            if (isAFutureDate(capping.getTimeToBlock())) {
                return false;
            } else if (capping.getPlacements() != null && capping.getPlacements().containsKey(adAction)) {
                return !isAFutureDate(capping.getPlacements().get(adAction));
            }

            return true;
        }

        return false;
    }

    public void setPlacementShown(MetricAdInfo metricAdInfo) {
        if (setPlacementShown == null) {
            setPlacementShown = new SetPlacementShownImpl();
        }

        setPlacementShown.execute(metricAdInfo);
    }

    public boolean hasToShowVideo(VideoLocation videoLocation) {
        Capping<VideoLocation> capping = adsCapping.getVideoLocationCapping();

        if (isAFutureDate(capping.getTimeToBlock())) {
            return false;
        } else {
            boolean hasPlacements = capping.getPlacements() != null;
            boolean catchRealLocation = (videoLocation == VideoLocation.FREE_ENERGY || videoLocation == VideoLocation.LOW_ENERGY || videoLocation == VideoLocation.NOT_ENOUGH_ENERGY);

            // Home buttons and energy locations share the capping of their base location
            if (videoLocation == VideoLocation.FREE_COINS_HOME_BUTTON) {
                videoLocation = VideoLocation.FREE_COINS;
            } else if (videoLocation == VideoLocation.FREE_CASH_HOME_BUTTON) {
                videoLocation = VideoLocation.FREE_CASH;
            } else if (catchRealLocation) {
                videoLocation = VideoLocation.FREE_ENERGY;
            }

            // Uses the remapped key, so LOW_ENERGY reads the FREE_ENERGY entry. A location with no
            // entry is allowed.
            if (hasPlacements && capping.getPlacements().containsKey(videoLocation)) {
                return !isAFutureDate(capping.getPlacements().get(videoLocation));
            }

            return true;
        }
    }

    public boolean hasToShowOverlay(OverlayLocation overlayLocation) {
        Capping<OverlayLocation> capping = adsCapping.getOverlayLocationCapping();

        if (isAFutureDate(capping.getTimeToBlock())) {
            return false;
        } else if (capping.getPlacements() != null && capping.getPlacements().containsKey(overlayLocation)) {
            return !isAFutureDate(capping.getPlacements().get(overlayLocation));
        }

        return true;
    }

    /**
     * Multiplies by 1000 to get milliseconds. A time equal to now still counts as future, while 0
     * or any past value counts as passed, so a block time of 0 never blocks.
     */
    private boolean isAFutureDate(long timeInSeconds) {
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(timeInSeconds * 1000);
        return System.currentTimeMillis() <= endTime.getTimeInMillis();
    }

    /**
     * Reads the raw placement entry without the remapping that hasToShowVideo does, so callers
     * must pass the key the capping stores, for example FREE_ENERGY rather than LOW_ENERGY. A null
     * placements map, or a missing entry, makes this throw NullPointerException.
     */
    public long getTimeToEndCapping(VideoLocation videoLocation) {
        return adsCapping.getVideoLocationCapping().getPlacements().get(videoLocation);
    }
}
