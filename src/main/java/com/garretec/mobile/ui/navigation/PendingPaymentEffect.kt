/*
 * Clears a stored payment URL for an order once the user has reached the membership center. The
 * pending order number comes from shared state. Only when it is non-blank and the current route is
 * membership_center does it call clearPaymentUrl and reset the state to null, so each order is
 * cleared once; otherwise the state stays for a later run.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.CoroutineScope

/** Clears the pending payment URL once the membership center is on screen. */
class PendingPaymentEffect(
    private val pendingPaymentUrlClearOrderNo: MutableState<String?>,
    private val currentBackStackEntry: State<NavBackStackEntry?>,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val orderNo = pendingPaymentUrlClearOrderNo.value
        if (orderNo != null && !orderNo.isBlank()) {
            if (currentBackStackEntry.value
                    ?.destination
                    ?.route == "membership_center"
            ) {
                NavHelpers.clearPaymentUrl(context, orderNo)
                pendingPaymentUrlClearOrderNo.value = null
            }
        }
    }
}
