package com.fennenex.ads.model;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.model.entities.AdEntity;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Holds the session's AdsManager. Until initializeAds is called the manager has only the default
 * configuration, with the SDKs not loaded.
 */
public class AdsManagerSingleton {

    private static AdsManager instance;

    private AdsManagerSingleton() {
    }

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = AdsManager.newInstance(null);
        }
        return instance;
    }

    /**
     * Builds the manager from the server's "publicidad" block.
     */
    public static synchronized void initializeAds(JSONObject adsJson) {
        AdEntity adEntity = new Gson().fromJson(adsJson.toString(), AdEntity.class);
        instance = AdsManager.newInstance(adEntity);
    }
}
