/*
 * Function object that returns a fixed critical-memory log message on each call.
 */
package com.weldedor.android.xmediator.core.internal

internal object TrimMemoryCriticalMessage : () -> String {
    override fun invoke(): String = "TRIM_MEMORY_RUNNING_CRITICAL: The device is running at a critical memory level."
}
