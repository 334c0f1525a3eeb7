// Stand-in for the XMediator ad-mediation SDK core, which no registry serves. Written from the
// callers only: it never calls a network, every load answers "no fill" and nothing is ever shown.
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import java.util.UUID

public object XMediatorAds {

    private var sessionId: String? = null

    /** The settings of the first start, kept in memory only (user properties, consent). */
    @JvmStatic
    public var initSettings: InitSettings? = null
        private set

    private val cmpProvider = CMPProvider()

    /**
     * There is no service to set up, so start-up succeeds at once. The callback is posted to the
     * main looper, after the caller's own construction has finished. A second start answers ReInit.
     */
    @JvmStatic
    public fun startWith(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit
    ) {
        val result: InitResult = if (sessionId == null) {
            val id = UUID.randomUUID().toString()
            sessionId = id
            this.initSettings = initSettings
            InitResult.Success(id)
        } else {
            InitResult.Error.ReInit
        }
        Handler(Looper.getMainLooper()).post { initCallback(result) }
    }

    @JvmStatic
    public fun getCMPProvider(): CMPProvider = cmpProvider
}
