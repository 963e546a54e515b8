package com.garretec.mobile.domain.billing

import android.app.Activity

/**
 * 支付宝移动端支付的抽象。
 *
 * 调用方在调用 `pay` 前应通过 [isAvailable] 进行探测。
 */
interface AlipayPaymentGateway {

    /**
     * 启动支付宝支付。
     *
     * @param activity 宿主 Activity
     * @param orderString 支付订单字符串；不透明
     * @return SDK 结果映射到的 [AlipayResult]
     */
    suspend fun pay(activity: Activity, orderString: String): AlipayResult

    /**
     * 当前是否可以发起支付宝支付。
     */
    fun isAvailable(activity: Activity?): Boolean

    /**
     * 不可用时的占位实现：从不可用，支付总是返回 [AlipayResult.UNAVAILABLE]。
     */
    object Unavailable : AlipayPaymentGateway {
        /**
         * Ignores both arguments and never calls the SDK, so skipping isAvailable still yields
         * UNAVAILABLE.
         */
        override suspend fun pay(activity: Activity, orderString: String): AlipayResult =
            AlipayResult.UNAVAILABLE
        /**
         * Returns false whether or not an activity is given.
         */
        override fun isAvailable(activity: Activity?): Boolean = false
    }
}
