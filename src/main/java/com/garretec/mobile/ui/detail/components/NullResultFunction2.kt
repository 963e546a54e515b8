/*
 * A single shared instance that never reads its argument.
 */
package com.garretec.mobile.ui.detail.components

/** 始终返回 null 的函数 */
object NullResultFunction2 : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = null
}
