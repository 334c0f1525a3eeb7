/*
 * Holds three capping tables that Gson fills from the interstitial, videos and overlay keys: one
 * keyed by ad action, one by video location and one by overlay location. The getters return the
 * held instances themselves.
 */
package com.fennenex.ads.adscapping.model;

import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.OverlayLocation;
import com.fennenex.ads.model.VideoLocation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Per-type capping settings read from the server's "Advertisements" object. A type whose key is
 * missing keeps an empty Capping, which blocks nothing.
 */
public class AdsCapping implements Serializable {
    private static final long serialVersionUID = -9051640512844153177L;

    /**
     * Gson builds this class through its implicit no-argument constructor, so these field
     * initializers run first and a field stays non-null when its key is absent.
     */
    @Expose
    @SerializedName("interstitial")
    private Capping<AdAction> interstitialCapping = new Capping<>();

    @Expose
    @SerializedName("videos")
    private Capping<VideoLocation> videoLocationCapping = new Capping<>();

    @Expose
    @SerializedName("overlay")
    private Capping<OverlayLocation> overlayLocationCapping = new Capping<>();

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
