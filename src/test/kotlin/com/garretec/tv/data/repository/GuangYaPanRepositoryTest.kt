/*
 * Runs GuangYaPanRepository against the URLs Stubs gives for guangya and guangyaaccount, after a
 * device-code sign-in done through the API. setUp gives one rate limiter and one token manager to
 * the OkHttp client, the stream resolver and the repository, so all of them see the same tokens.
 * The first test signs in, lists two folder levels and reads a range from a resolved play URL. The
 * second checks that a rejected access token is refreshed and the call retried, and that an
 * unusable refresh token ends in a failed result.
 */
package com.garretec.tv.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.network.guangya.GuangYaDeviceCodeRequest
import com.garretec.tv.data.network.guangya.GuangYaEndpointRateLimiter
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.network.guangya.GuangYaPanApiClient
import com.garretec.tv.data.network.guangya.GuangYaStreamResolver
import com.garretec.tv.data.network.guangya.GuangYaTokenPollRequest
import com.garretec.tv.data.network.guangya.dto.GuangYaTokenResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.FakeAndroidKeyStore
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class GuangYaPanRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val limiter = GuangYaEndpointRateLimiter()
    private lateinit var tokenManager: GuangYaTokenManager
    private lateinit var api: GuangYaPanApi
    private lateinit var repository: GuangYaPanRepository

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        Stubs.use("guangya", "guangyaaccount")
        // The token manager gets its own supervisor scope and the shared limiter.
        tokenManager = GuangYaTokenManager(context, limiter, CoroutineScope(SupervisorJob()))
        val client = GuangYaPanApiClient(tokenManager, "client", "sign-secret", "project").createOkHttpClient()
        api = Retrofit.Builder().baseUrl(Stubs.url("guangya")).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(GuangYaPanApi::class.java)
        repository = GuangYaPanRepository(api, tokenManager, GuangYaStreamResolver(api, tokenManager, GuangYaPanApi::businessUrl, limiter), limiter)
    }

    @Test
    fun deviceCodeSignInListsTheRootAndResolvesAPlayUrl() = runBlocking {
        val code = api.getDeviceCode(request = GuangYaDeviceCodeRequest(clientId = "client", projectId = "project"))
        val poll = GuangYaTokenPollRequest(deviceCode = code.deviceCode, clientId = "client")
        // Before the verification URL is requested, a poll answers with authorization_pending in
        // its error field.
        assertEquals("authorization_pending", api.pollToken(request = poll).error)
        // Requesting verificationUriComplete lets the next poll return tokens; the response is
        // closed unread.
        OkHttpClient().newCall(Request.Builder().url(code.verificationUriComplete).build()).execute().close()
        // The same poll request now returns tokens, and they are saved before any repository call.
        tokenManager.saveTokens(api.pollToken(request = poll))

        val root = repository.getFileList().getOrThrow().data!!.list
        assertEquals(listOf("Movies", "Shows", "notes.txt"), root.map { it.fileName })
        // root[0] is Movies, as the ordered check above shows, and its fileId is the parent for
        // the second listing.
        val movies = repository.getFileList(parentId = root[0].fileId).getOrThrow().data!!.list
        assertEquals(listOf("Mountain.Tea.2024.1080p.mkv", "Sintel.2010.720p.mp4"), movies.map { it.fileName })

        // movies[1] is the Sintel file; the second argument is passed empty.
        val url = repository.resolveStream(movies[1].fileId, "").getOrThrow()
        // The inclusive range 100-199 is 100 bytes, and the 206 status shows that the resolved URL
        // serves partial content.
        OkHttpClient().newCall(Request.Builder().url(url).header("Range", "bytes=100-199").build()).execute().use {
            assertEquals(206, it.code)
            assertEquals(100, it.body!!.bytes().size)
        }
    }

    @Test
    fun rejectedTokenIsRefreshedOnceAndTheCallRetried() = runBlocking {
        val code = api.getDeviceCode(request = GuangYaDeviceCodeRequest(clientId = "client", projectId = "project"))
        OkHttpClient().newCall(Request.Builder().url(code.verificationUriComplete).build()).execute().close()
        val signedIn = api.pollToken(request = GuangYaTokenPollRequest(deviceCode = code.deviceCode, clientId = "client"))
        // The refresh token is kept but the access token is replaced, so the first call is
        // rejected and needs a refresh.
        tokenManager.saveTokens(signedIn.copy(accessToken = "revoked"))

        // This succeeds only if the rejected call was refreshed and retried; total counts the
        // three root entries.
        assertEquals(3, repository.getFileList().getOrThrow().data!!.total)
        // The saved access token was replaced by the refresh.
        assertNotEquals("revoked", tokenManager.getAccessToken())

        // Both tokens are now unusable, so the refresh fails as well.
        tokenManager.saveTokens(GuangYaTokenResponse("revoked", "unknown-refresh", 7200))
        // getFileList reports this as a failed Result rather than throwing, which would end the
        // test.
        assertEquals(true, repository.getFileList().isFailure)
    }
}
