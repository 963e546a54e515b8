/*
 * Walks the membership flow against a free test account without any UI. MembershipViewModel and
 * FeatureGate share one membership repository, so the order the view model creates and the status
 * the gate reads come from the same backend. The steps depend on one another: the plans must load
 * before a purchase, the Alipay order must exist before the orders are listed, and only the
 * backend call that marks it paid turns the gate on.
 */
package com.garretec.mobile.ui.membership

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.billing.AlipayPaymentGatewayImpl
import com.garretec.mobile.data.billing.GooglePlayBillingGatewayImpl
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.domain.billing.PaymentMethod
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.domain.membership.FeatureKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FreeAccount
import testing.FreeAccount.Companion.backend
import testing.FreeAccount.Companion.awaitState

/** Membership: status and plans show, every channel ends unpaid and the gate stays closed, orders list. */
@RunWith(RobolectricTestRunner::class)
class MembershipJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()


    @Test
    fun everyChannelEndsUnpaidAndTheGateStaysClosed() = runBlocking {
        // FreeAccount supplies a signed-in account that is not a member, and its membership
        // repository is used by both the view model and the gate.
        val account = FreeAccount(context)
        val repository = account.membership
        val gate = FeatureGate(repository)
        val vm = MembershipViewModel(repository, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl())

        // awaitState polls the given state until the predicate holds and returns that state, so
        // both the plans and the status are loaded before the assertions run.
        val shown = awaitState({ vm.uiState.value }) { it.plans.isNotEmpty() && it.status != null }
        assertFalse(shown.status!!.isMember)
        // A free account is offered exactly Alipay and Douyin Pay, in that order.
        assertEquals(listOf(PaymentMethod.ALIPAY, PaymentMethod.DOUYIN), shown.paymentMethods)

        // Alipay without the Alipay app: an H5 order is created and stays unpaid.
        vm.selectPlan("year")
        // The existing comment notes that the Alipay app is absent here, so the test expects the
        // resulting order to use the alipay_h5 channel.
        vm.purchaseSelectedPlan(null)
        val created = awaitState({ vm.paymentState.value }) { it is PaymentUiState.OrderCreated }
        val order = (created as PaymentUiState.OrderCreated).order
        assertEquals("alipay_h5", order.paymentChannel)
        // consumeH5Order returns true for the order number that was just created.
        assertTrue(vm.consumeH5Order(order.orderNo))
        // The backend still reports the order as pending, since nothing has paid it.
        assertEquals("pending", repository.getOrderStatus(order.orderNo).getOrThrow().status)

        // Douyin Pay without the Douyin app is refused before any order.
        vm.selectPaymentMethod(PaymentMethod.DOUYIN)
        vm.purchaseSelectedPlan(null)
        // The Douyin attempt ends in an Error state rather than OrderCreated, so no second order
        // appears in the list later.
        assertTrue(awaitState({ vm.paymentState.value }) { it is PaymentUiState.Error } is PaymentUiState.Error)

        val memberFeatures = listOf(FeatureKeys.PLAYBACK_4K, FeatureKeys.PLAYBACK_DOLBY_VISION, FeatureKeys.ADVANCED_DANMAKU, FeatureKeys.PROGRESS_SYNC)
        // The label argument is simply the key again; for a free account every member feature is
        // refused.
        assertTrue(memberFeatures.none { gate.check(it, it).allowed })
        // The source limit depends on the count passed in: with 1 existing source another may be
        // added, with 2 it is refused.
        assertTrue(gate.check(FeatureKeys.SOURCE_ADD_LIMIT, "Sources", mapOf("currentSourceCount" to 1)).allowed)
        assertFalse(gate.check(FeatureKeys.SOURCE_ADD_LIMIT, "Sources", mapOf("currentSourceCount" to 2)).allowed)

        vm.loadOrders()
        val listed = awaitState({ vm.uiState.value }) { it.orders.isNotEmpty() }
        // single() also shows that the refused Douyin attempt created no order.
        assertEquals(order.orderNo, listed.orders.single().orderNo)

        // Only a test's own call marks the order paid; then the gate opens.
        backend("test/orders/${order.orderNo}/paid", post = true)
        // The status is reloaded with forceRefresh after the backend change, and only then is the
        // gate checked again.
        repository.getMembershipStatus(forceRefresh = true).getOrThrow()
        assertTrue(memberFeatures.all { gate.check(it, it).allowed })
    }
}
