package com.garretec.mobile.ui.detail.components

/** 恒返回 null 的 Function1。 */
object NullResultFunction : Function1<Any?, Any?> {
    /**
     * p1 is never read, so every input, including null, yields null.
     */
    override fun invoke(p1: Any?): Any? = null
}
