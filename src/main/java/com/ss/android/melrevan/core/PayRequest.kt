/*
 * Bundles the calling activity, raw parameter map and parsed order info, and names the parameter
 * keys PayLauncher drops from the forwarded parameter set.
 */
package com.ss.android.melrevan.core

import android.app.Activity
import com.ss.android.melrevan.model.OrderInfo

/**
 * 支付请求数据类
 * 包含支付所需的所有参数
 * @property activity 调用支付的Activity
 * @property params 支付参数
 * @property payInfoBean 订单信息
 */
internal class PayRequest(
    val activity: Activity?,
    val params: Map<String, String>?,
    val payInfoBean: OrderInfo
) {
    companion object {
        // 不传递给下游的字段
        val excludedKeys = setOf(
            "noncestr",
            "sign",
            "epccdata"
        )
    }
}
