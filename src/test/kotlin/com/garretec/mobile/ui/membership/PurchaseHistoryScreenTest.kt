package com.garretec.mobile.ui.membership

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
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
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.Stubs

/** Job 2, from the screen: the purchase history lists the account's orders. */
@RunWith(RobolectricTestRunner::class)
class PurchaseHistoryScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun backend(path: String, token: String? = null, body: JSONObject? = null): JSONObject {
        val request = Request.Builder().url(Stubs.url("garretec") + path)
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .apply { if (body != null) post(body.toString().toRequestBody("application/json".toMediaType())) }.build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body.string()) }
    }

    @Test
    fun ordersAreListed() {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build()
        val retrofit = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val authApi = retrofit.create(GarretecAuthApi::class.java)
        val email = "history${System.nanoTime()}@example.org"
        val auth = runBlocking {
            authApi.sendVerificationCode(SendCodeRequest(email))
            authApi.register(RegisterRequest(email, backend("test/outbox/$email").getString("code"), "secret1"))
        }
        store.saveAuth(auth.accessToken, auth.refreshToken, auth.user)
        backend("api/payment/orders", auth.accessToken, JSONObject().put("planCode", "year"))
        val repository = MembershipRepository(
            retrofit.create(GarretecMembershipApi::class.java), store, MembershipCacheManager(context),
            GarretecAuthRepository(api = authApi, tokenManager = store, refreshCoordinator = coordinator),
        )
        val vm = MembershipViewModel(repository, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl())

        compose.setContent { GarretecTheme(darkTheme = true) { showPurchaseHistory(onBack = {}, viewModel = vm) } }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Membership Yearly")).fetchSemanticsNodes().isNotEmpty() }
    }
}
