/*
 * Checks that GarretecAuthInterceptor, backed by DefaultAuthRefreshCoordinator and a TokenStore,
 * renews an expired access token without the caller noticing and ends the session when renewal is
 * refused. A fresh account is registered through the verification-code flow and its tokens saved,
 * then a backend test endpoint expires access tokens; a profile call must still succeed with a new
 * token. After logout invalidates the refresh token, the next call surfaces a 401, sets the
 * relogin flag and clears the access token.
 */
package com.garretec.mobile.data.garretec

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.garretec.model.LogoutRequest
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.di.getGarretecUrlNormalized
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.FreeAccount.Companion.backend
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class AuthSessionTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun expiredTokenIsRefreshedAndFailedRefreshAsksToLogInAgain() = runBlocking {
        Stubs.use("garretec")
        val store = TokenStore(context)
        val client = OkHttpClient.Builder()
            .addInterceptor(GarretecAuthInterceptor(store, DefaultAuthRefreshCoordinator(store)))
            .build()
        val api = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(GarretecAuthApi::class.java)
        // nanoTime makes the address unique per run, so registration never meets an account left
        // by an earlier run.
        val email = "refresh${System.nanoTime()}@example.org"
        api.sendVerificationCode(SendCodeRequest(email))
        // The verification code is read from the backend's test outbox for this address.
        val auth = api.register(RegisterRequest(email, backend("test/outbox/$email").getString("code"), "secret1"))
        // Tokens must be saved before the expiry step so the interceptor has a refresh token to
        // use.
        store.saveAuth(auth.accessToken, auth.refreshToken, auth.user)

        backend("test/expire-access-tokens", post = true)
        assertEquals(email, api.getProfile().email)
        // A changed access token with no relogin flag shows the refresh happened silently inside
        // the profile call.
        assertNotEquals(auth.accessToken, store.getAccessToken())
        assertFalse(store.readNeedsRelogin())

        // The server forgets the session: the next call's refresh is refused and the session ends.
        api.logout(LogoutRequest(store.getRefreshToken()))
        val failure = runCatching { api.getProfile() }.exceptionOrNull()
        assertEquals(401, (failure as HttpException).code())
        assertTrue(store.readNeedsRelogin())
        assertNull(store.getAccessToken())
    }
}
