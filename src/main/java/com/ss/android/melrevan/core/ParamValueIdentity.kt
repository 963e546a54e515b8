/*
 * Passes each request parameter value through unchanged, as a plain function object.
 */
package com.ss.android.melrevan.core

/**
 * 参数值转换单例(无转换)
 * 用于参数传递时的身份转换
 */
internal object ParamValueIdentity : (String) -> String {
    override fun invoke(v: String): String = v
}
