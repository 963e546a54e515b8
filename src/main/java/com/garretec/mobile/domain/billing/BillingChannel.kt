package com.garretec.mobile.domain.billing

/**
 * Android 客户端上 VIP 购买可使用的结算渠道。
 */
enum class BillingChannel {
    /** 支付宝渠道。 */
    ALIPAY,

    /** Google Play Billing 渠道。 */
    GOOGLE_PLAY,
}
