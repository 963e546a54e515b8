/*
 * Runs one Google Play purchase for a plan and maps its outcome onto the view model's payment
 * state. The state moves through LaunchingGooglePlay and PurchasingGooglePlay while the gateway
 * shows the billing flow for the given activity, then settles on success, pending, idle or error.
 * Only a successful purchase forces a full refresh of membership data before success is published.
 */
package com.garretec.mobile.ui.membership

import android.app.Activity
import com.garretec.mobile.domain.billing.GooglePlayBillingGateway
import com.garretec.mobile.domain.billing.GooglePlayPurchaseOutcome
import kotlinx.coroutines.yield
import timber.log.Timber

internal suspend fun MembershipViewModel.googlePlayPurchase(planCode: String, gateway: GooglePlayBillingGateway, activity: Activity) {
    val knownPrice = _uiState.value.googlePlayPrices[planCode]
    Timber.i(
        "[Membership][Billing] Google purchase start plan=%s knownPrice=%s allPrices=%s",
        planCode,
        knownPrice ?: "-",
        _uiState.value.googlePlayPrices.entries.joinToString { entry -> "${entry.key}=${entry.value}" },
    )
    _paymentState.value = PaymentUiState.LaunchingGooglePlay
    // Suspending here lets other coroutines run, so collectors get a chance to see
    // LaunchingGooglePlay before the next write replaces it.
    yield()
    _paymentState.value = PaymentUiState.PurchasingGooglePlay
    // The payment state is assigned only after the matching branch finishes, so for Success it
    // waits for the refresh below.
    _paymentState.value = when (val outcome = gateway.purchase(
        activity = activity,
        planCode = planCode,
    )) {
        is GooglePlayPurchaseOutcome.Success -> {
            Timber.i(
                "[Membership][Billing] Google purchase success plan=%s statusPresent=%s isMember=%s",
                planCode,
                outcome.status != null,
                outcome.status?.isMember,
            )
            // A forced refresh reloads the membership status, so the screen shows the new
            // entitlement when GooglePlaySuccess appears.
            refreshAll(force = true)
            PaymentUiState.GooglePlaySuccess
        }

        GooglePlayPurchaseOutcome.Pending -> {
            Timber.i(
                "[Membership][Billing] Google purchase pending plan=%s",
                planCode,
            )
            PaymentUiState.GooglePlayPending
        }

        GooglePlayPurchaseOutcome.UserCanceled -> {
            Timber.i(
                "[Membership][Billing] Google purchase canceled plan=%s",
                planCode,
            )
            // Cancelling is not an error; the screen simply returns to its resting state.
            PaymentUiState.Idle
        }

        is GooglePlayPurchaseOutcome.Error -> {
            Timber.w(
                "[Membership][Billing] Google purchase error plan=%s message=%s",
                planCode,
                outcome.message,
            )
            PaymentUiState.Error(message = outcome.message)
        }
    }
}
