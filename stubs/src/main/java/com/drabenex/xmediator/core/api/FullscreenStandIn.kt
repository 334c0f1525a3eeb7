// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import java.util.UUID

/**
 * Shared body of Rewarded and Interstitial: a load answers NoFill and a show answers NotRequested,
 * each on the main looper. Nothing is delivered once the ad is destroyed.
 */
public abstract class FullscreenStandIn internal constructor(private val placementId: String) {

    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile private var destroyed = false
    internal var loadListener: LoadListener? = null
    internal var showListener: ShowListener? = null

    public fun load() {
        val result = LoadResult(placementId, emptyList(), UUID.randomUUID().toString(), emptyMap())
        mainHandler.post { if (!destroyed) loadListener?.onFailedToLoad(LoadError.NoFill, result) }
    }

    /** No ad is ever loaded. */
    public fun isReady(): Boolean = false

    public fun show(activity: Activity?) {
        mainHandler.post { if (!destroyed) showListener?.onFailedToShow(ShowError.NotRequested) }
    }

    public fun destroy() {
        destroyed = true
        loadListener = null
        showListener = null
        mainHandler.removeCallbacksAndMessages(null)
    }
}
