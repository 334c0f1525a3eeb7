package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AdsOptinEntity;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSectionFactory;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSectionFactoryImpl;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Opt-in video sections of the session, keyed by type. A null entity, or one without sections,
 * gives an empty map, so get() returns null for every type.
 */
public class AdsOptinConfig {
    private HashMap<AdOptinType, AdOptinSection> sections;

    private AdsOptinConfig() {
        this.sections = new HashMap<>();
    }

    public static AdsOptinConfig newInstance(AdsOptinEntity adsOptinEntity) {
        AdsOptinConfig config = new AdsOptinConfig();

        if (adsOptinEntity != null && adsOptinEntity.getSections() != null) {
            try {
                // The factory reads org.json objects, so the Gson tree goes through its text.
                AdOptinSectionFactory factory = new AdOptinSectionFactoryImpl();
                config.sections = factory.getSections(new JSONObject(adsOptinEntity.getSections().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return config;
    }

    public HashMap<AdOptinType, AdOptinSection> getSections() {
        return sections;
    }
}
