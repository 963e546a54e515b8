/*
 * Hides Douyin app payment behind an availability check and a suspending pay call that takes
 * string key-value parameters.
 */
package com.garretec.mobile.domain.billing

import android.app.Activity

/**
 * 抖音 App 支付的抽象。
 */
interface DouyinPaymentGateway {
    suspend fun pay(activity: Activity, params: Map<String, String>): DouyinPayResult

    /**
     * 当前是否可以发起抖音支付。
     */
    fun isAvailable(activity: Activity?): Boolean

    /**
     * Fallback whose pay always returns UNAVAILABLE and whose isAvailable always returns false.
     */
    object Unavailable : DouyinPaymentGateway {
        override suspend fun pay(activity: Activity, params: Map<String, String>): DouyinPayResult =
            DouyinPayResult.UNAVAILABLE

        override fun isAvailable(activity: Activity?): Boolean = false
    }
}
