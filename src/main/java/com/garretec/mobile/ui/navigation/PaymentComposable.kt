package com.garretec.mobile.ui.navigation

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.ui.membership.PaymentScreen

/**
 * Destination body for the payment route. The checkout URL comes from the saved payment session
 * for this order, never from the route arguments.
 */
class PaymentComposable(
    val viewModel: NavHostController,
    val context: Context,
    val userRepository: TokenStore,
    val paymentUrlState: MutableState<String?>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(paymentEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without an "orderNo" argument nothing is composed.
        val argument: String = backStackEntry.arguments?.getString("orderNo") ?: return
        // The 90 fallback applies only when the arguments bundle is null. Bundle.getInt gives 0
        // for a missing key.
        val pollingTimeoutSeconds: Int = backStackEntry.arguments?.getInt("pollingTimeoutSeconds") ?: 90
        // The session lookup is remembered per order number, so preferences are read again only
        // when orderNo changes.
        val currentValue2 = remember(argument) {
            val localPaymentUrlEntry: SharedPreferences = context.getSharedPreferences("garretec_payment_session", 0)
            val urlSaveTime = localPaymentUrlEntry.getLong("payment_url_saved_at_$argument", 0L)
            val localUserId: Long? = userRepository.userId
            // A saved checkout URL is reused only for the same user and for at most 30 minutes.
            if (localUserId != null &&
                localPaymentUrlEntry.getLong("payment_url_user_$argument", -1L) == localUserId
            ) {
                // The URL is reused only when the elapsed time is in [0, 1800000) ms. Saved 10
                // minutes ago gives 600000, which is reused. A save time in the future, or no save
                // time (0), counts as expired.
                val elapsed = System.currentTimeMillis() - urlSaveTime
                if (0L <= elapsed && elapsed < 1800000L) {
                    // A matching user with no stored URL still yields "", which takes the blank
                    // branch below.
                    localPaymentUrlEntry.getString("payment_url_$argument", null) ?: ""
                } else {
                    NavHelpers.clearPaymentUrl(context, argument)
                    ""
                }
            } else {
                NavHelpers.clearPaymentUrl(context, argument)
                ""
            }
        }
        // A blank URL means there is no reusable checkout: the page goes back to the membership
        // center. Its effect is rebuilt only when the controller instance changes.
        if (currentValue2.isBlank()) {
            val effect = remember(viewModel) { MembershipCenterRouteEffect(viewModel) }
            LaunchedEffect(argument) { effect(this) }
        } else {
            // Back keeps the saved checkout for a later visit; a finished payment returns to the
            // membership center with the order number pending there. The finish callback captures
            // the order number, so it is rebuilt when it, the controller or the context changes.
            val onBack = remember(viewModel) { NavigateBackAction(viewModel) }
            val onPaymentFinished = remember(argument, viewModel, context) {
                NavigateToMembershipOrOpenLink(viewModel, context, paymentUrlState, argument)
            }
            PaymentScreen(
                paymentUrl = currentValue2,
                orderId = argument,
                pollMode = pollingTimeoutSeconds,
                onBack = onBack,
                onPaymentFinished = onPaymentFinished,
            )
        }
    }
}
