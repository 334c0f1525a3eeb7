package com.fennenex.ads.model.entities;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Opt-in video rewards block ("video_rewards") of the ads configuration. The sections object is
 * kept as a tree, one sub-object per AdOptinType id, and typed later by AdOptinSectionFactory.
 */
public class AdsOptinEntity {

    @SerializedName("sections")
    @Expose
    private JsonObject sections;

    /**
     * Null when the key is missing.
     */
    public JsonObject getSections() {
        return sections;
    }
}
