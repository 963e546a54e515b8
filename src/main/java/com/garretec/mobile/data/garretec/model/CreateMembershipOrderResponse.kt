/*
 * Carries the reply to creating a membership order: order number, amount, expiry, polling timeout,
 * and payment data for the chosen channel.
 */
package com.garretec.mobile.data.garretec.model

/**
 * paymentUrl, orderString and douyinPayParams are nullable, so any of them may be absent.
 */
data class CreateMembershipOrderResponse(
    val orderNo: String,
    val paymentUrl: String?,
    val expiredAt: String,
    val amount: String,
    val subject: String,
    val pollingTimeoutSeconds: Int,
    val paymentChannel: String = "alipay_h5",
    // Native SDK 支付参数
    val orderString: String? = null,            // 支付宝 App SDK 调起串（如有）
    val douyinPayParams: Map<String, String>? = null, // 抖音支付参数（如有）
) {
    // 只输出订单号、渠道和过期时间
    override fun toString(): String =
        "CreateMembershipOrderResponse(orderNo=$orderNo, channel=$paymentChannel, expiredAt=$expiredAt)"
}
