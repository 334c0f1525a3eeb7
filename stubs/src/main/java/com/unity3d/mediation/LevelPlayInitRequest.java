// Stand-in for the Unity LevelPlay mediation SDK's init request (com.unity3d.mediation): the app
// key, the user id and the ad formats to start with the legacy API.
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.List;

public class LevelPlayInitRequest {

    private final String appKey;
    private final String userId;
    private final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(Builder builder) {
        this.appKey = builder.appKey;
        this.userId = builder.userId;
        this.legacyAdFormats = new ArrayList<>(builder.legacyAdFormats);
    }

    public static class Builder {
        private final String appKey;
        private String userId;
        private final List<LevelPlay.AdFormat> legacyAdFormats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> adFormats) {
            legacyAdFormats.clear();
            legacyAdFormats.addAll(adFormats);
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(this);
        }
    }
}
