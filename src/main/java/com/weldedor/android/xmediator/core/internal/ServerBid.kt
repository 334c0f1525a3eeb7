/*
 * Wraps bid parameters with value equality: two bids with equal params maps are equal and hash
 * alike, so they match as map or set keys.
 */
package com.weldedor.android.xmediator.core.internal

internal class ServerBid(
    val params: Map<String, Any>
) {
    override fun toString(): String {
        return "ServerBid(params=$params)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerBid) return false

        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        return params.hashCode()
    }
}
