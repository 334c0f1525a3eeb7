// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError

public interface ShowListener {
    public fun onShowed()
    public fun onFailedToShow(error: ShowError)
    public fun onDismissed()
    public fun onClicked()
    public fun onImpression(data: ImpressionData)
}
