package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AddapptrEntity;

/**
 * AATKit settings of the session, built only through newInstance. A null entity (block missing
 * or ads not loaded) gives the defaults: disabled, with empty strings.
 */
public class AddapptrConfig {
    private boolean isEnable;
    private String securityToken = "";

    private AddapptrConfig() {
    }

    public static AddapptrConfig newInstance(AddapptrEntity entity) {
        AddapptrConfig config = new AddapptrConfig();
        if (entity != null) {
            config.isEnable = entity.isEnable();
            if (entity.getSecurityToken() != null) config.securityToken = entity.getSecurityToken();
        }
        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
