/*
 * Converts an internal load result into the public LoadResult. It keeps placementId, requestId and
 * extras, and maps each instance outcome, in order, to a Failure, Success or Unused result built
 * from that outcome's instance information.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult

internal fun InternalLoadResult.toLoadResult(): LoadResult {
    return LoadResult(
        this.placementId,
        this.instances.map { outcome ->
            when (outcome) {
                is InstanceOutcome.Failed -> {
                    InstanceResult.Failure(
                        InstanceInformationMapper.map(outcome.instance),
                        outcome.error,
                        outcome.latency
                    )
                }
                is InstanceOutcome.WaterfallStep -> {
                    // The adapter's sub network is reported only when the instance asks for it
                    val subNetwork = if (outcome.instance.useSubNetwork && outcome.loadInfo.subNetwork != null) {
                        outcome.loadInfo.subNetwork
                    } else {
                        outcome.instance.name
                    }
                    // The reported network name is NetworkNames.format applied to the instance's
                    // networkKey and the name chosen above.
                    InstanceResult.Success(
                        InstanceInformationMapper.map(outcome.instance),
                        outcome.latency,
                        outcome.loadInfo,
                        outcome.ecpm,
                        NetworkNames.format(outcome.instance.networkKey, subNetwork)
                    )
                }
                is InstanceOutcome.Unused -> {
                    InstanceResult.Unused(
                        InstanceInformationMapper.map(outcome.instance)
                    )
                }
            }
        },
        requestId,
        extras
    )
}
