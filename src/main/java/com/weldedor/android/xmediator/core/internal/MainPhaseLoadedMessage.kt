/*
 * Supplies the main-phase match log text as a function, built only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal object MainPhaseLoadedMessage : () -> String {
    override fun invoke(): String {
        return "Notifying matched - main phase loaded"
    }
}
