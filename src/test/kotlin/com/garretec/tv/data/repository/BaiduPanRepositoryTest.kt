/*
 * Signs in to the pan API through the OAuth authorization-code flow, saves the tokens in
 * BaiduTokenManager, and checks BaiduPanRepository's user info, root listing and token refresh.
 * setUp installs FakeAndroidKeyStore and points Retrofit at the URL Stubs gives for baidupan. The
 * authorization code comes from the authorize endpoint at the baiduopenapi URL.
 */
package com.garretec.tv.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.BaiduStreamResolver
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import testing.FakeAndroidKeyStore
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class BaiduPanRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var api: BaiduPanApi

    @Before
    fun setUp() {
        // Done in setUp, so it comes before every BaiduTokenManager the test builds.
        FakeAndroidKeyStore.install()
        Stubs.use("baidupan", "baiduopenapi")
        api = Retrofit.Builder().baseUrl(Stubs.url("baidupan")).client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create()).build().create(BaiduPanApi::class.java)
    }

    /** The code the OAuth stand-in hands back on the redirect URI, as the sign-in page would. */
    private fun authorizationCode(): String {
        val url = Stubs.url("baiduopenapi") + "oauth/2.0/authorize?response_type=code&client_id=app&redirect_uri=garretec://baidu-auth-callback"
        // Redirects are not followed, so the code is read from the Location header of the
        // authorize response. substringAfter keeps everything after code=, and a missing header
        // throws.
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(url).build()).execute()
        return response.header("Location")!!.substringAfter("code=")
    }

    @Test
    fun boundDriveListsItsRootAndRefreshesItsToken() = runBlocking {
        val tokenManager = BaiduTokenManager(context)
        val token = api.exchangeToken(code = authorizationCode(), clientId = "app", clientSecret = "secret", redirectUri = "garretec://baidu-auth-callback")
        // The tokens are saved before the repository is built, and the repository and its stream
        // resolver read them through this same manager.
        tokenManager.saveTokens(token.accessToken, token.refreshToken, token.expiresIn)
        val repository = BaiduPanRepository(api, tokenManager, BaiduStreamResolver(api, tokenManager))

        assertEquals("Stub Drive", repository.getUserInfo().getOrThrow().netdiskName)
        val root = repository.getFileList("/").getOrThrow().list
        assertEquals(setOf("Movies", "Shows", "readme.txt"), root.map { it.serverFilename }.toSet())
        // isdir is an Int flag, and 1 marks a directory.
        assertTrue(root.single { it.serverFilename == "Movies" }.isdir == 1)

        val refreshed = repository.refreshToken("app", "secret").getOrThrow()
        // A new BaiduTokenManager over the same context reads the refreshed access token, so
        // refreshToken stored it and did not only return it.
        assertEquals(refreshed.accessToken, BaiduTokenManager(context).accessToken)
        // Listing again after the refresh succeeds with the new token.
        assertTrue(repository.getFileList("/Movies").isSuccess)
    }
}
