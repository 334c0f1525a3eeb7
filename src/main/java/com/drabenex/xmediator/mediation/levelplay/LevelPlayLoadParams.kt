/*
 * Builds load-time parameters for LevelPlay from the raw adapter map, holding the consent taken
 * from the same map and an optional ad space. Parsing never fails.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.ironsource.Consent

private const val AD_UNIT_ID = "adunit_id"
private const val AD_SPACE = "adapter_ad_space"

internal data class LevelPlayLoadParams(
  val consent: Consent,
  val adSpace: String?
) {
  companion object {
    fun createFrom(
      params: Map<String, Any?>
    ): Either<AdapterLoadError, LevelPlayLoadParams> {
      // Any value type is turned into a string. A missing key or a null value gives a null
      // adSpace.
      val adSpace = params[AD_SPACE]?.toString()
      val consent = Consent.createFrom(params)

      return success(
        LevelPlayLoadParams(
          consent = consent,
          adSpace = adSpace
        )
      )
    }
  }
}
