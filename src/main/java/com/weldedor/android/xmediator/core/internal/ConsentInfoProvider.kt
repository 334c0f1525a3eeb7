/*
 * Assembles ConsentInfo from a consent information repository plus GDPR and US privacy parameters,
 * whose source depends on two toggles. fetch and get differ only in how the ConsentInformation is
 * obtained: fetch suspends on the repository's fetch, while get uses its get. Both resolve the
 * consent parameters first and add the repository's US privacy string and COPPA flag.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class ConsentInfoProvider(
    context: Application,
    private val consentInformationRepository: ConsentInformationRepository,
    consentResolver: DefaultConsentResolver,
) : ConsentInfoSource {
    val context: Context = context
    private val consentResolver: ConsentResolver = consentResolver
    /**
     * The lazy delegate runs SharedPreferencesInitializer on first access. The preferences are
     * touched only in the branch that reads the IAB keys.
     */
    private val sharedPreferences by lazy(SharedPreferencesInitializer(this))

    override suspend fun fetch(): ConsentInfo {
        val consentParams = resolveConsentData()
        val consentInformation: ConsentInformation = consentInformationRepository.fetch()
        return ConsentInfo(
            consentInformation,
            consentParams = consentParams,
            uspString = consentInformationRepository.getUsPrivacyString(),
            coppa = consentInformationRepository.isCoppa()
        )
    }

    override fun get(): ConsentInfo {
        val consentParams = resolveConsentData()
        return ConsentInfo(
            consentInformationRepository.get(),
            consentParams = consentParams,
            uspString = consentInformationRepository.getUsPrivacyString(),
            coppa = consentInformationRepository.isCoppa()
        )
    }

    private fun resolveConsentData(): ConsentParams {
        // With the resolver toggle on, values come from the consent resolver only if the CMP
        // string toggle is also on. With the resolver toggle off, the CMP toggle alone selects
        // reading IAB keys from shared preferences. Every other combination yields all-null
        // parameters.
        return if (XMediatorToggles.isConsentResolverEnabled()) {
            if (XMediatorToggles.isCMPConsentStringEnabled()) {
                // A negative GDPR value from the resolver becomes null: -1 gives null, while 0 and
                // 1 pass through unchanged.
                ConsentParams(
                    gdprApply = consentResolver.getGdpr().takeIf { it >= 0 },
                    gdprPurposesConsent = consentResolver.getGdprPurposesConsent(),
                    usPrivacyConsent = consentResolver.getUsPrivacyConsent(),
                    googleAC = consentResolver.getGoogleAdditionalConsent(),
                )
            } else {
                ConsentParams(null, null, null, null)
            }
        } else if (XMediatorToggles.isCMPConsentStringEnabled()) {
            // -1 is the default for a missing IABTCF_gdprApplies key and is mapped to null. This
            // path never reads a Google additional consent value.
            ConsentParams(
                gdprApply = sharedPreferences.getInt("IABTCF_gdprApplies", -1).takeIf { it != -1 },
                gdprPurposesConsent = sharedPreferences.getString("IABTCF_TCString", null),
                usPrivacyConsent = sharedPreferences.getString("IABUSPrivacy_String", null),
                googleAC = null,
            )
        } else {
            ConsentParams(null, null, null, null)
        }
    }
}
