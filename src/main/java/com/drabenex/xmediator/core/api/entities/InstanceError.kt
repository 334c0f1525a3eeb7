/*
 * Lists the reasons an ad instance can fail to deliver an ad, and each case exposes a readable
 * message. Most cases are singletons with fixed text. LoadFailed, InvalidConfiguration and Skipped
 * build their message from constructor values each time it is read. toString returns the message
 * by default, but LoadFailed and Skipped override it to show their raw fields instead.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class InstanceError {

    public abstract val message: String

    override fun toString(): String {
        return message
    }

    public object Timeout : InstanceError() {
        override val message = "Load timeout."
    }

    public object ReinitializationUnsupported : InstanceError() {
        override val message = "Reinitialization unsupported."
    }

    public object UnsupportedType : InstanceError() {
        override val message = "Unsupported ad type."
    }

    public object InitTimeout : InstanceError() {
        override val message = "Init timeout."
    }

    public object Unexpected : InstanceError() {
        override val message = "Unexpected error."
    }

    public object InvalidClassname : InstanceError() {
        override val message = "Invalid classname."
    }

    public object InitializationFailed : InstanceError() {
        override val message = "Initialization failed."
    }

    public data class LoadFailed(
        public val adapterCode: Int? = null,
        public val errorName: String? = null,
        public val reason: String? = null
    ) : InstanceError() {

        override val message: String
            get() {
                // Each optional part is appended only when it is non-null, so adapterCode 3 with
                // reason "no fill" gives "Load failed. Adapter code 3. Reason: no fill."
                return buildString {
                    append("Load failed")
                    append(".")
                    if (adapterCode != null) {
                        append(" Adapter code $adapterCode.")
                    }
                    if (errorName != null) {
                        append(" Adapter error name $errorName.")
                    }
                    if (reason != null) {
                        append(" Reason: $reason.")
                    }
                }
            }

        override fun toString(): String {
            return "LoadFailed(adapterCode=$adapterCode, errorName=$errorName, reason=$reason)"
        }
    }

    /**
     * It is not a data class, so two instances with the same key are unequal and toString falls
     * back to the message.
     */
    public class InvalidConfiguration(public val key: String) : InstanceError() {
        override val message get() = "Invalid or missing configuration param: '$key'."
    }

    public data class Skipped(
        val reason: String
    ) : InstanceError() {
        /**
         * For example, reason "capped" yields "Skipped capped.".
         */
        override val message: String
            get() = "Skipped $reason."

        override fun toString(): String {
            return "Skipped(reason=$reason)"
        }
    }
}
