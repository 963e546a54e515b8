package com.garretec.mobile.ui.membership

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.billing.AlipayPaymentGatewayImpl
import com.garretec.mobile.data.billing.GooglePlayBillingGatewayImpl
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthInterceptor
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.GarretecMembershipApi
import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.mobile.domain.billing.PaymentMethod
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.domain.membership.FeatureKeys
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.Stubs

/** Job 2: status and plans show, every channel ends unpaid and the gate stays closed, orders list. */
@RunWith(RobolectricTestRunner::class)
class MembershipJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun backend(path: String, post: Boolean = false): JSONObject {
        val request = Request.Builder().url(Stubs.url("garretec") + path)
            .apply { if (post) post(ByteArray(0).toRequestBody()) }.build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body.string()) }
    }

    private fun <T> awaitState(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(read()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return read()
    }

    @Test
    fun everyChannelEndsUnpaidAndTheGateStaysClosed() = runBlocking {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build()
        val retrofit = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val authApi = retrofit.create(GarretecAuthApi::class.java)
        val email = "member${System.nanoTime()}@example.org"
        authApi.sendVerificationCode(SendCodeRequest(email))
        val auth = authApi.register(RegisterRequest(email, backend("test/outbox/$email").getString("code"), "secret1"))
        store.saveAuth(auth.accessToken, auth.refreshToken, auth.user)
        val repository = MembershipRepository(
            retrofit.create(GarretecMembershipApi::class.java), store, MembershipCacheManager(context),
            GarretecAuthRepository(api = authApi, tokenManager = store, refreshCoordinator = coordinator),
        )
        val gate = FeatureGate(repository)
        val vm = MembershipViewModel(repository, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl())

        val shown = awaitState({ vm.uiState.value }) { it.plans.isNotEmpty() && it.status != null }
        assertFalse(shown.status!!.isMember)
        assertEquals(listOf(PaymentMethod.ALIPAY, PaymentMethod.DOUYIN), shown.paymentMethods)

        // Alipay without the Alipay app: an H5 order is created and stays unpaid.
        vm.selectPlan("year")
        vm.purchaseSelectedPlan(null)
        val created = awaitState({ vm.paymentState.value }) { it is PaymentUiState.OrderCreated }
        val order = (created as PaymentUiState.OrderCreated).order
        assertEquals("alipay_h5", order.paymentChannel)
        assertTrue(vm.consumeH5Order(order.orderNo))
        assertEquals("pending", repository.getOrderStatus(order.orderNo).getOrThrow().status)

        // Douyin Pay without the Douyin app is refused before any order.
        vm.selectPaymentMethod(PaymentMethod.DOUYIN)
        vm.purchaseSelectedPlan(null)
        assertTrue(awaitState({ vm.paymentState.value }) { it is PaymentUiState.Error } is PaymentUiState.Error)

        assertFalse(gate.check(FeatureKeys.PLAYBACK_4K, "4K").allowed)
        assertTrue(gate.check(FeatureKeys.SOURCE_ADD_LIMIT, "Sources", mapOf("currentSourceCount" to 1)).allowed)
        assertFalse(gate.check(FeatureKeys.SOURCE_ADD_LIMIT, "Sources", mapOf("currentSourceCount" to 2)).allowed)

        vm.loadOrders()
        val listed = awaitState({ vm.uiState.value }) { it.orders.isNotEmpty() }
        assertEquals(order.orderNo, listed.orders.single().orderNo)

        // Only a test's own call marks the order paid; then the gate opens.
        backend("test/orders/${order.orderNo}/paid", post = true)
        repository.getMembershipStatus(forceRefresh = true).getOrThrow()
        assertTrue(gate.check(FeatureKeys.PLAYBACK_4K, "4K").allowed)
    }
}
