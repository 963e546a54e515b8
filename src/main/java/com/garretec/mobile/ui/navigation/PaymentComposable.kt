package com.garretec.mobile.ui.navigation

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.ui.membership.PaymentScreen
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

/**
 * Destination body for the payment route. The checkout URL comes from the saved payment session
 * for this order, never from the route arguments.
 */
class PaymentComposable(
    val viewModel: NavHostController,
    val context: Context,
    val userRepository: TokenStore,
    val paymentUrlState: MutableState<String?>
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(paymentEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, i: Int) {
        // Without an "orderNo" argument nothing is composed.
        val argument: String = backStackEntry.arguments?.getString("orderNo") ?: return
        // The 90 fallback applies only when the arguments bundle is null. Bundle.getInt gives 0
        // for a missing key.
        val pollingTimeoutSeconds: Int = backStackEntry.arguments?.getInt("pollingTimeoutSeconds") ?: 90

        // The session lookup is remembered per order number, so preferences are read again only
        // when orderNo changes.
        val changed = composer.changed(argument)
        var currentValue = composer.rememberedValue()
        if (changed || currentValue === Composer.Empty) {
            val localPaymentUrlEntry: SharedPreferences = context.getSharedPreferences("garretec_payment_session", 0)
            val urlSaveTime = localPaymentUrlEntry.getLong("payment_url_saved_at_$argument", 0L)
            val localUserId: Long? = userRepository.userId
            // A saved checkout URL is reused only for the same user and for at most 30 minutes.
            currentValue = if (localUserId != null &&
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
            composer.updateRememberedValue(currentValue)
        }

        val currentValue2 = currentValue as String
        // A blank URL means there is no reusable checkout. Its effect is rebuilt only when the
        // controller instance changes.
        if (currentValue2.isBlank()) {
            composer.startReplaceableGroup(-157412782)
            val changedNav = composer.changedInstance(viewModel)
            var effect = composer.rememberedValue()
            if (changedNav || effect === Composer.Empty) {
                effect = MembershipCenterRouteEffect(viewModel, null)
                composer.updateRememberedValue(effect)
            }
            b0.P_2.d(composer, argument, effect as Function2<*, *, *>)
            composer.endReplaceableGroup()
        } else {
            // Both callbacks capture the order number, so they are rebuilt when it, the controller
            // or the context changes.
            composer.startReplaceableGroup(-156941024)
            val changed1 = composer.changedInstance(viewModel) or
                composer.changed(argument) or
                composer.changedInstance(context)
            var rememberedValue = composer.rememberedValue()
            if (changed1 || rememberedValue === Composer.Empty) {
                rememberedValue = SuspendLambda(viewModel, context, paymentUrlState, argument)
                composer.updateRememberedValue(rememberedValue)
            }
            val onPollingSuccess = rememberedValue as Function0<Unit>

            val changed2 = composer.changed(argument) or
                composer.changedInstance(viewModel) or
                composer.changedInstance(context)
            var rememberedValue2 = composer.rememberedValue()
            if (changed2 || rememberedValue2 === Composer.Empty) {
                rememberedValue2 = NavigateToMembershipOrOpenLink(viewModel, context, paymentUrlState, argument)
                composer.updateRememberedValue(rememberedValue2)
            }

            PaymentScreen(
                checkoutUrl = currentValue2,
                orderNo = argument,
                pollingTimeoutSeconds = pollingTimeoutSeconds,
                onPollingSuccess = onPollingSuccess,
                onOpenCheckout = rememberedValue2 as Function0<Unit>,
                onBack = null,
                composer = composer,
                i = 0
            )
            composer.endReplaceableGroup()
        }
    }
}
