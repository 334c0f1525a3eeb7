package com.weldedor.android.xmediator.core.internal

/**
 * Key made of the id followed by the optional tag.
 */
internal class CompositeId(id: String, tag: String?) {

    /**
     * ("a", "b") gives "ab"; ("a", null) gives "a".
     */
    val key = "$id${tag.orEmpty()}"
}
