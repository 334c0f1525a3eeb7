/*
 * Identifies one mediation instance by its id, name, mediation, class name and ecpm.
 */
package com.drabenex.xmediator.core.api.entities

public data class InstanceInformation(
    val id: String,
    val name: String,
    val mediation: String,
    val classname: String,
    val ecpm: Float
) {
    /**
     * Mixes all five fields with multiplier 31, covering the same fields the generated equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + mediation.hashCode()
        result = result * 31 + classname.hashCode()
        result = result * 31 + ecpm.hashCode()
        return result
    }
}
