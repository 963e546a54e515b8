package com.garretec.mobile.ui.files

/** 始终返回 null 的函数对象。 */
object NullFunction : (Any?) -> Any? {
    /**
     * The argument is ignored and the result is null on every call.
     */
    override fun invoke(p1: Any?): Any? = null
}
