/*
 * Runs the account flows of AuthViewModel against the backend stub. The networking is built from
 * one TokenStore, a refresh coordinator, an auth interceptor on OkHttp, and Retrofit repositories
 * for auth and membership. Each step starts a ViewModel action, then waits in awaitState until the
 * matching state flow reaches the expected state. Verification and reset codes are read from the
 * backend's test outbox for the address. The second test overwrites the stored tokens to check
 * that a failed refresh ends in the relogin state.
 */
package com.garretec.mobile.ui.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthInterceptor
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.GarretecMembershipApi
import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.di.getGarretecUrlNormalized
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.FreeAccount.Companion.backend
import testing.FreeAccount.Companion.awaitState
import testing.Stubs

/** The account: register with the e-mailed code, log in, profile, log out, reset password, relogin. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()


    /**
     * Builds a ViewModel over the given store. Calling it again with the same store acts like a
     * restart that finds the saved session.
     */
    private fun viewModel(store: TokenStore): AuthViewModel {
        // The same store goes to the coordinator, the interceptor and both repositories, so they
        // all work on one session.
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build()
        // Scalars is added before Gson, so String bodies are handled by the scalars converter
        // rather than parsed as JSON.
        val retrofit = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val authRepository = GarretecAuthRepository(
            api = retrofit.create(GarretecAuthApi::class.java),
            tokenManager = store,
            refreshCoordinator = coordinator,
        )
        val membership = MembershipRepository(
            retrofit.create(GarretecMembershipApi::class.java), store, MembershipCacheManager(context), authRepository,
        )
        return AuthViewModel(authRepository, membership)
    }

    @Test
    fun registerLogInProfileLogOutAndResetPassword() {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val vm = viewModel(store)
        // nanoTime gives a fresh address on each run, so registration does not meet an existing
        // account.
        val email = "user${System.nanoTime()}@example.org"

        vm.sendVerificationCode(email)
        awaitState({ vm.codeState.value }) { it is AuthViewModel.CodeState.Sent }
        // The code is read from the test outbox for this address once the send has reported Sent.
        vm.register(email, backend("test/outbox/$email").getString("code"), "secret1", "Ann")
        val registered = awaitState({ vm.authState.value }) { it is AuthViewModel.AuthState.Authenticated }
        assertEquals("Ann", (registered as AuthViewModel.AuthState.Authenticated).user.nickname)

        vm.logout()
        awaitState({ vm.authState.value }) { it is AuthViewModel.AuthState.Unauthenticated }
        // A wrong password becomes an Error state carrying the message checked below, not an
        // exception.
        vm.login(email, "wrong-password")
        val refused = awaitState({ vm.authState.value }) { it is AuthViewModel.AuthState.Error }
        assertEquals("Wrong email or password", (refused as AuthViewModel.AuthState.Error).message)

        // The reset flow has its own code state and result state, separate from registration.
        vm.sendResetCode(email)
        awaitState({ vm.resetCodeState.value }) { it is AuthViewModel.CodeState.Sent }
        vm.resetPassword(email, backend("test/outbox/$email").getString("code"), "secret2")
        awaitState({ vm.resetPasswordState.value }) { it is AuthViewModel.ResetPasswordState.Success }
        // Logging in with the new password shows that the reset took effect.
        vm.login(email, "secret2")
        awaitState({ vm.authState.value }) { it is AuthViewModel.AuthState.Authenticated }

        // A new start with an expired access token: the session is refreshed and the profile shown.
        backend("test/expire-access-tokens", post = true)
        // A new ViewModel over the same store reaches Authenticated with no login call, so it
        // checks the session itself after the token refresh.
        val restarted = viewModel(store)
        val profile = awaitState({ restarted.authState.value }) { it is AuthViewModel.AuthState.Authenticated }
        assertEquals(email, (profile as AuthViewModel.AuthState.Authenticated).user.email)
        // getUserEmail returns the address of the restored session.
        assertEquals(email, restarted.getUserEmail())
    }

    @Test
    fun failedRefreshAsksToLogInAgain() {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val vm = viewModel(store)
        val email = "relogin${System.nanoTime()}@example.org"
        vm.sendVerificationCode(email)
        awaitState({ vm.codeState.value }) { it is AuthViewModel.CodeState.Sent }
        vm.register(email, backend("test/outbox/$email").getString("code"), "secret1", null)
        awaitState({ vm.authState.value }) { it is AuthViewModel.AuthState.Authenticated }

        // The stored refresh token is no longer known to the backend.
        store.saveTokensIfCurrentSession(store.getSessionGeneration(), "stale-access", "stale-refresh")
        // checkAuth runs the session check again with the stale tokens.
        vm.checkAuth()
        awaitState({ vm.authState.value }) { it is AuthViewModel.AuthState.NeedsRelogin }
        // needsRelogin is a separate flag the UI can observe in addition to authState.
        assertTrue(vm.needsRelogin.value)
    }
}
