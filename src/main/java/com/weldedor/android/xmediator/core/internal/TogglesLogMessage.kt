/*
 * Function object that builds a log line from XMediatorToggles.getAll() only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal object TogglesLogMessage : () -> String {
    override fun invoke(): String {
        return "Toggles: ${XMediatorToggles.getAll()}"
    }
}
