// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener

public class Interstitial private constructor(placementId: String) : FullscreenStandIn(placementId) {

    public interface Listener : LoadListener, ShowListener

    public fun setListener(listener: Listener?) {
        loadListener = listener
        showListener = listener
    }

    public companion object {
        @JvmStatic
        public fun create(activity: Activity, placementId: String): Interstitial = Interstitial(placementId)
    }
}
