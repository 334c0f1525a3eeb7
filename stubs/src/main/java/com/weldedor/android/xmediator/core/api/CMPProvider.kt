// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.weldedor.android.xmediator.core.api

import android.app.Activity

/** Consent-management platform access. No consent provider is bundled, so there is no privacy form. */
public class CMPProvider internal constructor() {

    public fun isPrivacyFormAvailable(activity: Activity): Boolean = false

    /** Answers at once with an error, since there is no form to show. */
    public fun showPrivacyForm(activity: Activity, onComplete: (Exception?) -> Unit) {
        onComplete(IllegalStateException("No privacy form available."))
    }
}
