/*
 * Creates one yearly order for a free account before the view model exists, renders the purchase
 * history and passes once that order's row appears. There is no explicit assertion: waitUntil
 * fails the test if the text never shows within 30 seconds.
 */
package com.garretec.mobile.ui.membership

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.billing.AlipayPaymentGatewayImpl
import com.garretec.mobile.data.billing.GooglePlayBillingGatewayImpl
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FreeAccount

/** From the screen: the purchase history lists the account's orders. */
@RunWith(RobolectricTestRunner::class)
class PurchaseHistoryScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun ordersAreListed() {
        val repository = FreeAccount(context).membership
        // The order exists before the view model is built, so the history has one entry to show
        // when it loads.
        runBlocking { repository.createOrder("year").getOrThrow() }
        val vm = MembershipViewModel(repository, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl())

        compose.setContent { GarretecTheme(darkTheme = true) { showPurchaseHistory(onBack = {}, viewModel = vm) } }
        // The row is matched by the text "Membership Yearly", which the screen is expected to
        // render for a yearly order.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Membership Yearly")).fetchSemanticsNodes().isNotEmpty() }
    }
}
