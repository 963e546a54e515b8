/*
 * Drives the membership centre through its composable with a free account and a real
 * MembershipViewModel. The test selects the yearly plan, presses buy and then pay, and captures
 * the URL, order number and timeout that the screen passes to onNavigateToPayment. It then asks
 * the repository directly to confirm that the order is pending and that the account and feature
 * gate are unchanged. Background work only moves when the main looper is idled, so every wait goes
 * through waitFor.
 */
package com.garretec.mobile.ui.membership

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.billing.AlipayPaymentGatewayImpl
import com.garretec.mobile.data.billing.GooglePlayBillingGatewayImpl
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.domain.membership.FeatureKeys
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount

/** From the screen: the membership centre shows the status and plans; buying a plan opens the unpaid H5 checkout. */
@RunWith(RobolectricTestRunner::class)
class MembershipScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Each poll idles Robolectric's main looper so that posted work, such as loading plans or
     * creating the order, runs; without it the condition could stay false until the 30-second
     * timeout.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    @Test
    fun plansShowAndABoughtPlanStaysUnpaid() {
        val account = FreeAccount(context)
        val repository = account.membership
        val vm = MembershipViewModel(repository, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl())
        // Records each navigation to checkout as url, order number and timeout; exactly one entry
        // is expected.
        val checkout = mutableListOf<Triple<String, String, Int>>()
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                MembershipScreen(
                    isLoggedIn = true,
                    userId = account.store.userId,
                    onBack = {},
                    onNavigateToCompare = {},
                    onNavigateToPurchaseHistory = {},
                    onNavigateToPayment = { url, orderNo, timeout -> checkout += Triple(url, orderNo, timeout) },
                    onNavigateToLogin = {},
                    onNavigateToUserAgreement = {},
                    onNavigateToPrivacyPolicy = {},
                    viewModel = vm,
                )
            }
        }
        // The plan list loads asynchronously, so the test waits for the Yearly plan before
        // touching any other node.
        waitFor { compose.onAllNodes(hasText("Yearly")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Monthly")).assertExists()
        compose.onNode(hasText("Membership status non member")).assertExists()

        // The plan card is selected first; the buy button's text names the selected plan, so its
        // matcher also requires a click action to skip plain labels.
        compose.onNode(hasText("Yearly")).performScrollTo().performClick()
        compose.onNode(hasText("Membership buy now plan: Yearly") and hasClickAction()).performScrollTo().performClick()
        // Alipay and Douyin Pay are offered: the method sheet asks, Alipay stays selected.
        compose.onNode(hasText("Membership pay now amount", substring = true) and hasClickAction()).performClick()
        // Tapping pay creates the order in the background, and the navigation callback fires only
        // once it exists.
        waitFor { checkout.isNotEmpty() }

        val (url, orderNo, _) = checkout.single()
        assertTrue(url.isNotBlank())
        runBlocking {
            // The checkout was opened but never paid, so the backend still has the order as
            // pending, the refreshed status is non-member and 4K stays locked.
            assertEquals("pending", repository.getOrderStatus(orderNo).getOrThrow().status)
            assertFalse(repository.getMembershipStatus(forceRefresh = true).getOrThrow().isMember)
            assertFalse(FeatureGate(repository).check(FeatureKeys.PLAYBACK_4K, "4K").allowed)
        }
        // After the round trip the screen still shows the non-member status.
        compose.onNode(hasText("Membership status non member")).assertExists()
    }
}
