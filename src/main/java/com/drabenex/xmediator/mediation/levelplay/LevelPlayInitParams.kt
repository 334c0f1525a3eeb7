/*
 * Parses the adapter's string-keyed configuration map into typed LevelPlay init settings.
 * createFrom returns an error when app_key is absent and a success otherwise. Every other key is
 * optional and is read through toString, so Boolean and string values both work. Consent parsing
 * is handed to Consent.createFrom.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.ironsource.Consent

internal data class LevelPlayInitParams(
    val appKey: String,
    val userId: String?,
    val enableIntegrationTestSuite: Boolean,
    val autoReloadFullscreenDisabled: Boolean,
    val automaticRewardedDisabled: Boolean,
    val enableDebugLogs: Boolean,
    val useNewBannerAPI: Boolean,
    val useNewInterstitialAPI: Boolean,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, LevelPlayInitParams> {
            // Only an absent or null app_key fails, and any non-null value is converted with
            // toString.
            val appKey: String = params["app_key"]?.toString()
                ?: return AdapterLoadError.InvalidConfiguration.error()
            val userId: String? = params["adapter_user_id"]?.toString()
            // toBoolean is true only for "true" in any letter case, so "1", "yes" or a typo reads
            // as false instead of failing.
            val enableIntegrationTestSuite: Boolean =
                params["adapter_levelplay_test_suite"]?.toString()?.toBoolean() ?: false
            val autoReloadFullscreenDisabled: Boolean =
                params["adapter_levelplay_reload_fullscreen_disabled"]?.toString()?.toBoolean()
                    ?: false
            val automaticRewardedDisabled: Boolean =
                params["adapter_levelplay_auto_rewarded_disabled"]?.toString()?.toBoolean() ?: false
            val enableDebugLogs: Boolean =
                params["adapter_irs_debug_logs"]?.toString()?.toBoolean()
                    ?: false
            // The configuration flag disables the new banner API, so it is on unless set to true
            val useNewBannerAPI: Boolean =
                params["adapter_levelplay_new_banner_api_disabled"]?.toString()?.toBoolean() != true
            // Unlike the banner key, this key turns the new API on, so it stays off unless set to
            // true.
            val useNewInterstitialAPI: Boolean =
                params["adapter_levelplay_new_interstitial_api"]?.toString()?.toBoolean() ?: false
            // Every flag defaults to false when its key is absent, except useNewBannerAPI, which
            // defaults to true.
            return LevelPlayInitParams(
                appKey = appKey,
                userId = userId,
                enableIntegrationTestSuite = enableIntegrationTestSuite,
                autoReloadFullscreenDisabled = autoReloadFullscreenDisabled,
                automaticRewardedDisabled = automaticRewardedDisabled,
                enableDebugLogs = enableDebugLogs,
                useNewBannerAPI = useNewBannerAPI,
                useNewInterstitialAPI = useNewInterstitialAPI,
                consent = Consent.createFrom(params)
            ).success()
        }
    }
}
