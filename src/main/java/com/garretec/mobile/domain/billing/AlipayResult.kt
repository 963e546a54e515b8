/*
 * Maps Alipay SDK status strings to a fixed set of client outcomes, and adds UNAVAILABLE for when
 * Alipay cannot be used at all.
 */
package com.garretec.mobile.domain.billing

/**
 * 支付宝 SDK 提交后客户端得到的结果。
 */
enum class AlipayResult {
    ACCEPTED,
    PENDING,
    CANCELED,
    NETWORK_ERROR,
    FAILED,

    /**
     * 支付宝返回 `5000`。
     */
    DUPLICATE,

    /**
     * SDK 返回了一个未知的代码。
     */
    UNKNOWN,

    /**
     * 支付宝支付不可用。
     */
    UNAVAILABLE;

    /**
     * Both "8000" and "6004" become PENDING, so they cannot be told apart after mapping; null or
     * any unlisted code gives UNKNOWN.
     */
    companion object {
        /** 支付宝 SDK 状态代码映射。 */
        fun fromSdkCode(code: String?): AlipayResult = when (code) {
            "9000" -> ACCEPTED
            "8000" -> PENDING
            "5000" -> DUPLICATE
            "4000" -> FAILED
            "6001" -> CANCELED
            "6002" -> NETWORK_ERROR
            "6004" -> PENDING
            else -> UNKNOWN
        }
    }
}
