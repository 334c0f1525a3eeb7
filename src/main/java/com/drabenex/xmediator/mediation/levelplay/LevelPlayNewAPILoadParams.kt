/*
 * Builds load parameters for the newer LevelPlay ad-unit API. It is like LevelPlayLoadParams but
 * needs an ad unit id, so parsing can fail.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError.InvalidConfiguration
import com.drabenex.xmediator.mediation.ironsource.Consent

internal data class LevelPlayNewAPILoadParams(
  val adUnitId: String,
  val consent: Consent,
  val adSpace: String?
) {
  companion object {
    fun createFrom(
      params: Map<String, Any?>
    ): Either<AdapterLoadError, LevelPlayNewAPILoadParams> {
      // A missing key and a null value both end in InvalidConfiguration. Any other value is
      // stringified, so a number such as 123 becomes "123".
      val adUnitId = params["adunit_id"]?.toString() ?: return error(InvalidConfiguration)
      val adSpace = params["adapter_ad_space"]?.toString()
      val consent = Consent.createFrom(params)

      return success(
        LevelPlayNewAPILoadParams(
          adUnitId = adUnitId,
          consent = consent,
          adSpace = adSpace
        )
      )
    }
  }
}
