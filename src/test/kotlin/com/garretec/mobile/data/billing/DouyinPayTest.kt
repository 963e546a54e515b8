package com.garretec.mobile.data.billing

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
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
import com.garretec.mobile.ui.membership.MembershipViewModel
import com.garretec.mobile.ui.membership.PaymentUiState
import com.ss.android.melrevan.activity.MelreVanEntranceActivity
import com.ss.android.melrevan.api.MelreVan
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.Stubs

/** Douyin Pay: without a pay app the purchase ends unpaid; the SDK's duplicate-order guard. */
@RunWith(RobolectricTestRunner::class)
class DouyinPayTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun <T> awaitState(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(read()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return read()
    }

    @Test
    fun buyingByDouyinEndsUnpaid() = runBlocking {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build()
        val retrofit = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val authApi = retrofit.create(GarretecAuthApi::class.java)
        val email = "douyin${System.nanoTime()}@example.org"
        authApi.sendVerificationCode(SendCodeRequest(email))
        val outbox = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/outbox/$email").build())
            .execute().use { JSONObject(it.body.string()) }
        val auth = authApi.register(RegisterRequest(email, outbox.getString("code"), "secret1"))
        store.saveAuth(auth.accessToken, auth.refreshToken, auth.user)
        val repository = MembershipRepository(
            retrofit.create(GarretecMembershipApi::class.java), store, MembershipCacheManager(context),
            GarretecAuthRepository(api = authApi, tokenManager = store, refreshCoordinator = coordinator),
        )
        val vm = MembershipViewModel(
            repository, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl(),
            DouyinPaymentGatewayImpl(),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        awaitState({ vm.uiState.value }) { it.plans.isNotEmpty() && PaymentMethod.DOUYIN in it.paymentMethods }

        vm.selectPlan("year")
        vm.selectPaymentMethod(PaymentMethod.DOUYIN)
        vm.purchaseSelectedPlan(activity)
        val state = awaitState({ vm.paymentState.value }) { it is PaymentUiState.Error }
        assertEquals(R.string.membership_payment_douyin_unavailable, (state as PaymentUiState.Error).messageResId)
        assertFalse(vm.uiState.value.douyinAppUsable)
        // The SDK was asked and found no pay app, so nothing was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(repository.getMembershipStatus(forceRefresh = true).getOrThrow().isMember)
    }

    @Test
    fun aRepeatedOrderWithinOneSecondAnswers103() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val params = mapOf(
            "appid" to "app${System.nanoTime()}", "partnerid" to "m1", "prepayid" to "p1", "package" to "Sign",
            "noncestr" to "n", "timestamp" to "1", "sign" to "s",
        )
        val results = mutableListOf<Map<String, String>>()
        // The guard compares with the time since boot, which starts near 0 under Robolectric.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

        MelreVan(activity).pay(params, { results += it })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MelreVanEntranceActivity::class.java.name, started.component?.className)
        val payInfo = JSONObject(started.getStringExtra("payInfo")!!)
        assertEquals("p1", payInfo.getString("prepayid"))
        assertTrue(JSONObject(payInfo.getString("sdk_ext")).getJSONObject("caller_info").getString("sign").length == 32)

        MelreVan(activity).pay(params, { results += it })
        assertEquals("103", results.single()["resultCode"])
        assertNull(shadowOf(activity).nextStartedActivity)

        // Past the window the same order starts again.
        shadowOf(Looper.getMainLooper()).idleFor(1001, TimeUnit.MILLISECONDS)
        MelreVan(activity).pay(params, { results += it })
        assertEquals(1, results.size)
        assertEquals(MelreVanEntranceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
