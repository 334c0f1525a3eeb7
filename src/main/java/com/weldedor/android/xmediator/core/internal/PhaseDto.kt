/*
 * Gson-read phase entry whose name becomes a WaterfallPhase through toPhase.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class PhaseDto(
    @SerializedName("name")
    val name: String
) {
    fun toPhase() = WaterfallPhase(name)
}
