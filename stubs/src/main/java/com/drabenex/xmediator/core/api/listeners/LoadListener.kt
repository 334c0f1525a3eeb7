// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults

public interface LoadListener {
    public fun onPrebiddingFinished(result: PrebiddingResults)
    public fun onLoaded(result: LoadResult)
    public fun onFailedToLoad(error: LoadError, result: LoadResult?)
}
