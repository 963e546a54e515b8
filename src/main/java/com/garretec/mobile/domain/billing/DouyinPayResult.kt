/*
 * Turns Douyin pay SDK return codes into one enum and flags which outcomes may already have
 * charged the user.
 */
package com.garretec.mobile.domain.billing

/**
 * 抖音支付 SDK 回调结果的统一映射。
 */
enum class DouyinPayResult {
    SUCCESS,

    /** 用户主动取消。 */
    CANCELED,
    FAILED,

    /** 支付结果待确认。 */
    PROCESSING,
    NOT_INSTALLED,
    DUPLICATE,

    /** 未知的 SDK 代码。 */
    UNKNOWN,

    /** 抖音支付不可用。 */
    UNAVAILABLE;

    /** 该结果下用户是否可能已经付款。 */
    val mayHavePaid: Boolean
        get() = this == SUCCESS || this == PROCESSING || this == UNKNOWN || this == DUPLICATE

    /**
     * Trimming means " 0 " maps to SUCCESS; null or any unlisted code gives UNKNOWN, which
     * mayHavePaid still counts as possibly paid.
     */
    companion object {
        /**
         * 将 SDK 返回码（去除首尾空白后）映射为结果；未知代码为 UNKNOWN。
         */
        fun fromSdkCode(code: String?): DouyinPayResult = when (code?.trim()) {
            "0" -> SUCCESS
            "1" -> CANCELED
            "2" -> FAILED
            "3" -> PROCESSING
            "100" -> NOT_INSTALLED
            "103" -> DUPLICATE
            else -> UNKNOWN
        }
    }
}
