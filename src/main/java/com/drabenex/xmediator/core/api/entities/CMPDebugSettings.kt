/*
 * Holds an optional CMPDebugGeography, which toString prints as its class's simple name or null.
 */
package com.drabenex.xmediator.core.api.entities

public data class CMPDebugSettings(
    val cmpDebugGeography: CMPDebugGeography? = null
) {
    override fun toString(): String {
        return "CMPDebugSettings(cmpDebugGeography=${cmpDebugGeography?.let { it::class.simpleName }})"
    }
}
