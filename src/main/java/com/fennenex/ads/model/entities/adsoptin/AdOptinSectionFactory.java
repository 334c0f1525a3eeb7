package com.fennenex.ads.model.entities.adsoptin;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Builds the typed opt-in sections from the server's sections object.
 */
public interface AdOptinSectionFactory {
    HashMap<AdOptinType, AdOptinSection> getSections(JSONObject sectionsObject);
}
