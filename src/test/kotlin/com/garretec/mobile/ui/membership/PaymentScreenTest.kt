/*
 * Opens PaymentScreen for an order created straight through the repository and checks that the
 * embedded WebView loads that order's payment URL while a confirming message is shown. The test
 * then presses system back, confirms the leave dialog, and checks that onBack ran, the view model
 * returned to Idle and the backend order is still pending.
 */
package com.garretec.mobile.ui.membership

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garretec.mobile.R
import com.garretec.mobile.data.billing.AlipayPaymentGatewayImpl
import com.garretec.mobile.data.billing.GooglePlayBillingGatewayImpl
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount

/** The payment web view: the checkout page loads while the order is polled; leaving keeps it unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Depth-first search from the decor view that returns the first WebView found, or null when
     * the hierarchy has none yet.
     */
    private fun webView(view: View = compose.activity.window.decorView): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun checkoutLoadsAndLeavingKeepsTheOrderUnpaid() {
        val account = FreeAccount(compose.activity)
        val repository = account.membership
        val vm = MembershipViewModel(repository, PaymentSessionStore(compose.activity), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl())
        // The order is created through the repository rather than the view model, so the screen
        // starts with an order that the view model has no state for.
        val order = runBlocking { repository.createOrder("year").getOrThrow() }
        var left = false

        compose.setContent {
            GarretecTheme(darkTheme = true) {
                // 120 is passed as the timeout argument; the test leaves before it could matter.
                PaymentScreen(order.paymentUrl!!, order.orderNo, 120, onBack = { left = true }, onPaymentFinished = {}, viewModel = vm)
            }
        }
        // The WebView is created during composition, so the test waits until it shows up in the
        // view hierarchy before reading it.
        compose.waitUntil(30_000) { webView() != null }
        // Robolectric's shadow records the last URL loaded, which must be exactly the order's
        // payment URL.
        assertEquals(order.paymentUrl, shadowOf(webView()).lastLoadedUrl)
        compose.onNodeWithText(compose.activity.getString(R.string.membership_payment_confirming)).assertExists()

        // The back dispatcher must be invoked on the UI thread; here it brings up the leave
        // confirmation rather than leaving at once.
        compose.activity.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(compose.activity.getString(R.string.membership_dialog_leave)).performClick()
        assertTrue(left)
        // Confirming the leave resets the payment state to Idle, and the order stays pending on
        // the backend.
        assertEquals(PaymentUiState.Idle, vm.paymentState.value)
        assertEquals("pending", runBlocking { repository.getOrderStatus(order.orderNo).getOrThrow().status })
    }
}
