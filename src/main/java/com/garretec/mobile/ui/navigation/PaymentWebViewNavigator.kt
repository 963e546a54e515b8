package com.garretec.mobile.ui.navigation

import android.content.Context
import com.garretec.mobile.data.plex.PlexUrlBuilder
import com.garretec.mobile.data.garretec.TokenStore
import androidx.navigation.NavHostController

/**
 * Saves the payment URL for the order when the store has a user id, then
 * opens the payment web view route for the order.
 */
internal class PaymentWebViewNavigator(
    private val viewModel: NavHostController,
    private val sessionStore: TokenStore,
    private val context: Context,
) : Function3<String, String, Int, Unit> {
    override fun invoke(paymentUrl: String, orderNo: String, userId: Int) {
        // When the store has no user id nothing is saved, but navigation still happens. Keys end
        // in the order number, so a repeat for the same order overwrites the saved entry.
        sessionStore.userId?.let { uid ->
            context.getSharedPreferences("garretec_payment_session", Context.MODE_PRIVATE).edit()
                .putString("payment_url_$orderNo", paymentUrl)
                .putLong("payment_url_user_$orderNo", uid)
                .putLong("payment_url_saved_at_$orderNo", System.currentTimeMillis())
                .apply()
        }
        // The order number is encoded so it stays one path segment. The route is built from the
        // userId argument, not the stored id.
        val encoded = NavHelpers.encodeUrlComponent(orderNo)
        viewModel.navigate(PlexUrlBuilder.concatParts(userId, "payment_webview/", encoded, "/"))
    }
}
