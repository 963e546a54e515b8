/*
 * Lists the VIP payment methods with the code each uses on the wire.
 */
package com.garretec.mobile.domain.billing

/**
 * VIP 支付方式。wireCode 为该支付方式的传输代码。
 */
enum class PaymentMethod(val wireCode: String) {
    ALIPAY("alipay"),
    DOUYIN("douyin_app"),
    ;

    companion object {
        /**
         * Exact, case-sensitive match; null or unknown codes return null.
         */
        fun fromWireCode(code: String?): PaymentMethod? =
            entries.firstOrNull { it.wireCode == code }
    }
}
