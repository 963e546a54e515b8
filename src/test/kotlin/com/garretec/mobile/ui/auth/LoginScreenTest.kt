/*
 * Drives the sign-in and sign-out screens against the auth stub server through the real Retrofit
 * and OkHttp stack. The viewModel helper registers a fresh account and saves its tokens in the
 * TokenStore, so each test starts signed in. The login test signs out first, types a wrong
 * password and then the right one. The profile test confirms the logout dialog. The screens are
 * driven through Compose semantics, while waitFor pumps the Robolectric main looper and the
 * compose clock.
 */
package com.garretec.mobile.ui.auth

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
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
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.mobile.ui.files.ProfileContent
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.Stubs

/** From the screens: sign in on the login page (a wrong password shows the server's message), log out on the profile. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    /**
     * Hosts the composable under test in a Robolectric activity, so setContent can be called once
     * per test.
     */
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds the same client chain the app uses: the auth interceptor and refresh coordinator
     * share one store. It registers a new account with a code read back from the stub's outbox. It
     * returns a view model over the auth and membership repositories, paired with the account's
     * email.
     */
    private fun viewModel(store: TokenStore): Pair<AuthViewModel, String> {
        // Selects the stub before the base URL is derived from the context and store on the next
        // lines.
        Stubs.use("garretec")
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build()
        val retrofit = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val api = retrofit.create(GarretecAuthApi::class.java)
        // The nanoTime suffix makes every run's address new, so register never meets an account
        // left by an earlier test.
        val email = "screen${System.nanoTime()}@example.org"
        runBlocking {
            api.sendVerificationCode(SendCodeRequest(email))
            // A bare client without the auth interceptor reads the code the stub recorded for this
            // address, as JSON with a "code" field.
            val code = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/outbox/$email").build())
                .execute().use { JSONObject(it.body.string()).getString("code") }
            val auth = api.register(RegisterRequest(email, code, "secret1"))
            // With the tokens saved here, the view model and repositories built below see a
            // signed-in user from the start.
            store.saveAuth(auth.accessToken, auth.refreshToken, auth.user)
        }
        val repository = GarretecAuthRepository(api = api, tokenManager = store, refreshCoordinator = coordinator)
        val membership = MembershipRepository(
            retrofit.create(GarretecMembershipApi::class.java), store, MembershipCacheManager(context), repository,
        )
        return AuthViewModel(repository, membership) to email
    }

    // The clock moves a frame per look, so the snackbar stays up long enough to be seen.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.mainClock.advanceTimeByFrame()
        condition()
    }

    @Test
    fun signInFromTheLoginScreen() {
        val store = TokenStore(context)
        val (vm, email) = viewModel(store)
        // The helper leaves the account signed in, so it is signed out here before the login form
        // is shown.
        vm.logout()
        waitFor { vm.authState.value is AuthViewModel.AuthState.Unauthenticated }
        var signedIn = 0
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                LoginContent(vm, onLoginSuccess = { signedIn++ }, onNavigateToRegister = {}, onNavigateToForgotPassword = {},
                    onSkip = {}, onBack = {})
            }
        }
        // The text fields are found by their label text together with the set-text action, which
        // the other labels on the screen lack.
        compose.onNode(hasSetTextAction() and hasText("邮箱")).performTextInput(email)
        val password = compose.onNode(hasSetTextAction() and hasText("密码"))
        password.performTextInput("wrong-password")
        // The scroll comes before the enabled check and the click, because the button may sit
        // below the visible area.
        compose.onNode(hasText("登录") and hasClickAction()).performScrollTo().assertIsEnabled().performClick()
        // The clock is stopped so the error snackbar stays in the tree until waitFor has seen it.
        compose.mainClock.autoAdvance = false
        // The message must come from the server's error response, and onLoginSuccess must not have
        // run.
        waitFor { compose.onAllNodes(hasText("Wrong email or password")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, signedIn)

        // The clock runs freely again, so clearing and typing recompose without manual frames.
        compose.mainClock.autoAdvance = true
        password.performTextClearance()
        password.performTextInput("secret1")
        // Lets the new password settle into state before the button is clicked again.
        compose.waitForIdle()
        compose.onNode(hasText("登录") and hasClickAction()).performScrollTo().assertIsEnabled().performClick()
        waitFor { signedIn == 1 }
        // The state must be Authenticated with the registered user, or the cast fails the test.
        assertEquals(email, (vm.authState.value as AuthViewModel.AuthState.Authenticated).user.email)
    }

    @Test
    fun profileShowsTheAccountAndLogsOut() {
        val store = TokenStore(context)
        val (vm, email) = viewModel(store)
        // The saved tokens from the helper should bring the view model to Authenticated without
        // any screen input.
        waitFor { vm.authState.value is AuthViewModel.AuthState.Authenticated }
        var backs = 0
        compose.setContent {
            GarretecTheme(darkTheme = false) { ProfileContent(vm, onBack = { backs++ }) }
        }
        compose.onNode(hasText(email)).assertExists()
        // Logout first asks for confirmation, so the dialog text is checked before its confirm
        // button is pressed.
        compose.onNode(hasText("退出登录") and hasClickAction()).performClick()
        compose.onNode(hasText("确定要退出登录吗？")).assertExists()
        compose.onNode(hasText("确定") and hasClickAction()).performClick()
        // onBack runs once the logout completes, and afterwards the store must hold no access
        // token.
        waitFor { backs == 1 }
        assertNull(store.getAccessToken())
    }
}
