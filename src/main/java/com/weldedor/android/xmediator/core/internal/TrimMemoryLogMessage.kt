/*
 * Log text, given as a function, for a moderate memory-trim signal.
 */
package com.weldedor.android.xmediator.core.internal

internal object TrimMemoryLogMessage : () -> String {

    override fun invoke(): String {
        return "TRIM_MEMORY_RUNNING_MODERATE: The device is beginning to run low on memory."
    }
}
