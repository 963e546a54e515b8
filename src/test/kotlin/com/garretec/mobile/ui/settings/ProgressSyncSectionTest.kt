package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthInterceptor
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.GarretecMembershipApi
import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.data.garretec.progress.GarretecProgressApi
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.Stubs

/** Job 3 from the settings screen: switching progress sync on without membership opens the lock sheet. */
@RunWith(RobolectricTestRunner::class)
class ProgressSyncSectionTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun nonMemberSwitchingSyncOnIsAskedToJoin() {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build()
        val retrofit = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val authApi = retrofit.create(GarretecAuthApi::class.java)
        val email = "toggle${System.nanoTime()}@example.org"
        val auth = runBlocking {
            authApi.sendVerificationCode(SendCodeRequest(email))
            val code = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/outbox/$email").build())
                .execute().use { JSONObject(it.body.string()).getString("code") }
            authApi.register(RegisterRequest(email, code, "secret1"))
        }
        store.saveAuth(auth.accessToken, auth.refreshToken, auth.user)
        val repository = MembershipRepository(
            retrofit.create(GarretecMembershipApi::class.java), store, MembershipCacheManager(context),
            GarretecAuthRepository(api = authApi, tokenManager = store, refreshCoordinator = coordinator),
        )
        val manager = ProgressSyncManager(context, restartDatabase(context), retrofit.create(GarretecProgressApi::class.java), store)
        manager.setEnabled(false)
        stopKoin() // the Koin that GarretecMobileApp started
        startKoin { modules(module { single { manager }; single { FeatureGate(repository) } }) }

        compose.setContent { GarretecTheme(darkTheme = true) { progressSyncSection(onClick = {}) } }
        compose.onNodeWithText(context.getString(R.string.progress_sync_title)).performClick()
        val sheet = context.getString(R.string.progress_sync_member_dialog_message)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(sheet)).fetchSemanticsNodes().isNotEmpty() }
    }
}
