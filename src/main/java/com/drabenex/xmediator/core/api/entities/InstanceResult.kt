/*
 * Describes what happened to one mediation instance during an ad load: it attempted a fetch and
 * either succeeded or failed, or it went unused. Every result carries the instance's
 * InstanceInformation, and only attempted results add a latency, which Java sees through
 * getLatencyInMillis. Success also carries adapter load info, an ecpm and an ad network, and
 * derives convenience fields from them when it is constructed.
 */
package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import kotlin.time.Duration

public sealed class InstanceResult {

    /**
     * The instance that obtained this result
     * */
    public abstract val information: InstanceInformation

    public sealed class Attempted : InstanceResult() {

        /**
         * Time taken by this instance to attempt to fetch an ad.
         * */
        // Exposed to Java under an unmangled getter name.
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        public abstract val latency: Duration
    }

    public data class Success(
        override val information: InstanceInformation,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        val loadInfo: AdapterLoadInfo,
        val ecpm: Float,
        public val adNetwork: String
    ) : Attempted() {

        /**
         * These derived fields are set once at construction from loadInfo and information, so they
         * are not part of equals, hashCode or the copy parameters.
         */
        public val creativeId: String? = loadInfo.creativeId

        public val mediation: String = information.mediation

        @Deprecated(
            message = "This field is deprecated and will be removed in a future release. Please use adNetwork instead.",
            replaceWith = ReplaceWith("adNetwork")
        )
        public val networkName: String = information.name

        public val subNetworkName: String? = loadInfo.subNetwork

        override fun toString(): String {
            return "Success(information=$information, latency=$latency, loadInfo=$loadInfo, ecpm=$ecpm, adNetwork=$adNetwork)"
        }
    }

    public data class Failure(
        override val information: InstanceInformation,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        val error: InstanceError
    ) : Attempted()

    /**
     * It is not an Attempted, so it has no latency.
     */
    public data class Unused(override val information: InstanceInformation) : InstanceResult()
}
