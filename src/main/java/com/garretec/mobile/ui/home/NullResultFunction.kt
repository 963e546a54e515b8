package com.garretec.mobile.ui.home

/**
 * 항상 null 을 반환하는 lambda.
 */
object NullResultFunction : (Any?) -> Any? {
    /**
     * Ignores its argument and returns null for every input, null included.
     */
    override fun invoke(item: Any?): Any? = null
}
