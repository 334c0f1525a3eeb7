package com.fennenex.ads.model.entities.adsoptin;

import java.io.Serializable;

/**
 * Base of the typed opt-in video sections. Each subclass holds the extra reward its screen grants
 * after the video, parsed by Gson from that section's object.
 */
public abstract class AdOptinSection implements Serializable {

    private static final long serialVersionUID = -5047342937651045513L;
}
