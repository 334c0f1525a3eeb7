package com.fennenex.ads.adscapping.model;

import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.OverlayLocation;
import com.fennenex.ads.model.VideoLocation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Per-type capping settings read from the server's "Advertisements" object. Gson leaves a field
 * null when its key is missing from the JSON, so callers must expect any getter to return null.
 */
public class AdsCapping implements Serializable {
    private static final long serialVersionUID = -9051640512844153177L;

    @Expose
    @SerializedName("interstitial")
    private Capping<AdAction> interstitialCapping;

    @Expose
    @SerializedName("videos")
    private Capping<VideoLocation> videoLocationCapping;

    @Expose
    @SerializedName("overlay")
    private Capping<OverlayLocation> overlayLocationCapping;

    public Capping<AdAction> getInterstitialCapping() {
        return interstitialCapping;
    }

    public Capping<VideoLocation> getVideoLocationCapping() {
        return videoLocationCapping;
    }

    public Capping<OverlayLocation> getOverlayLocationCapping() {
        return overlayLocationCapping;
    }
}
