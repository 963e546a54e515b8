/*
 * Returns each pay-info map value unchanged, wherever a String-to-String function is expected.
 */
package com.ss.android.melrevan.core

/**
 * 支付信息值转换单例(无转换)
 */
internal object PayInfoValueIdentity : (String) -> String {
    override fun invoke(v: String): String = v
}
