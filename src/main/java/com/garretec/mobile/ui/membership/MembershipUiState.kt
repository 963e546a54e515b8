/*
 * Holds the snapshot the membership screen renders: loading flag, membership status, plans and
 * orders, Google Play price strings, error information and payment method choices.
 */
package com.garretec.mobile.ui.membership

import androidx.annotation.StringRes
import com.garretec.mobile.data.garretec.model.MembershipOrder
import com.garretec.mobile.data.garretec.model.MembershipPlan
import com.garretec.mobile.data.garretec.model.MembershipStatus
import com.garretec.mobile.domain.billing.PaymentMethod

/**
 * Every field has a default, so MembershipUiState() is a non-loading state with no data, no error,
 * and Alipay as both the only offered and the selected payment method.
 */
data class MembershipUiState(
    val loading: Boolean = false,
    val status: MembershipStatus? = null,
    val plans: List<MembershipPlan> = emptyList(),
    val selectedPlanCode: String? = null,
    val orders: List<MembershipOrder> = emptyList(),
    val googlePlayPrices: Map<String, String> = emptyMap(),
    val requiresRelogin: Boolean = false,
    @StringRes val errorResId: Int? = null,
    // 用户可见错误消息。
    val errorMessage: String? = null,
    // 当前环境可用的支付方式列表。
    val paymentMethods: List<PaymentMethod> = listOf(PaymentMethod.ALIPAY),
    val selectedPaymentMethod: PaymentMethod = PaymentMethod.ALIPAY,
    // 抖音 app 是否在当前设备可用。
    val douyinAppUsable: Boolean = false
)
