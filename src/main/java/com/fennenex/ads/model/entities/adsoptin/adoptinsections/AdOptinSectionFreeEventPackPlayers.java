/*
 * Subtype of AdOptinSection that adds no fields, so it differs from its parent only by type.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;

public class AdOptinSectionFreeEventPackPlayers extends AdOptinSection
{
    private static final long serialVersionUID = 4693442332511879819L;
}
