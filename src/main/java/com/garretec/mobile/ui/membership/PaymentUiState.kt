/*
 * Models the states of a membership payment flow as one sealed hierarchy, spanning Google Play
 * purchase and restore, server order creation, Alipay and Douyin payment, order polling and final
 * outcomes.
 */
package com.garretec.mobile.ui.membership

import androidx.annotation.StringRes
import com.garretec.mobile.data.garretec.model.CreateMembershipOrderResponse
import com.garretec.mobile.data.garretec.model.PaymentOrderStatus
import com.garretec.mobile.domain.billing.AlipayResult
import com.garretec.mobile.domain.billing.DouyinPayResult

/**
 * Being sealed, a when expression over this type can be exhaustive; order-based cases carry the
 * server order number, while the Google Play cases carry none.
 */
sealed class PaymentUiState {
    data object Idle : PaymentUiState()
    data object LaunchingGooglePlay : PaymentUiState()
    data object PurchasingGooglePlay : PaymentUiState()
    data object RestoringGooglePlay : PaymentUiState()
    data object GooglePlayPending : PaymentUiState()
    data object CreatingOrder : PaymentUiState()
    data class OrderCreated(val order: CreateMembershipOrderResponse) : PaymentUiState()
    data class PayingAlipay(val orderNo: String) : PaymentUiState()
    data class PayingDouyin(val orderNo: String) : PaymentUiState()
    data class Polling(val orderNo: String) : PaymentUiState()
    data class Checking(val orderNo: String) : PaymentUiState()
    data class Success(val status: PaymentOrderStatus) : PaymentUiState()
    data object GooglePlaySuccess : PaymentUiState()
    data class EntitlementPending(val orderNo: String) : PaymentUiState()
    data class Failed(val orderNo: String, val status: String) : PaymentUiState()
    data class Closed(val orderNo: String) : PaymentUiState()
    data class Refunded(val orderNo: String) : PaymentUiState()
    data class Switching(val orderNo: String) : PaymentUiState()
    /**
     * Defaults describe a bare timeout: no SDK result or channel recorded, and both flags false
     * unless set explicitly.
     */
    data class Timeout(
        val orderNo: String,
        val canContinue: Boolean = false,
        val alipayResult: AlipayResult? = null,
        val douyinResult: DouyinPayResult? = null,
        val paymentChannel: String? = null,
        val switchBlocked: Boolean = false
    ) : PaymentUiState()
    /**
     * Holds a string resource id, literal text, both or neither, since each field is nullable with
     * a null default.
     */
    data class Error(
        @StringRes val messageResId: Int? = null,
        val message: String? = null
    ) : PaymentUiState()
}
