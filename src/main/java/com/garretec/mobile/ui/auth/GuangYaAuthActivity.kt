/*
 * Runs a device-code sign-in inside one coroutine tied to the activity's lifecycle. Koin supplies
 * the API and token manager, the WebView only displays the verification page, and the polling loop
 * alone decides the outcome. Every path ends in finish() with a result intent. Success goes
 * through setResult with the source id. Failure, including any exception thrown along the way,
 * goes through fail().
 */
package com.garretec.mobile.ui.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.resources.StringResources
import com.google.gson.Gson
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.guangya.GuangYaDeviceCodeRequest
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.network.guangya.GuangYaTokenPollRequest
import com.garretec.tv.data.network.guangya.dto.GuangYaCredentials
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.GuangYaTokenManager
import com.garretec.tv.data.repository.MediaSourceRepository
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Guangya cloud sign-in by device code, the sibling of BaiduAuthActivity that GuangYaAuthUseCase
 * starts: it asks the account host for a device code, shows the verification page in a WebView,
 * polls the token endpoint every `interval` seconds until the user has confirmed there, saves the
 * tokens, creates or updates the Guangya source and returns guangya_auth_success,
 * guangya_source_id or guangya_auth_error.
 */
class GuangYaAuthActivity : ComponentActivity() {

    companion object {
        const val EXTRA_AUTH_SUCCESS = "guangya_auth_success"
        const val EXTRA_SOURCE_ID = "guangya_source_id"
        const val EXTRA_ERROR = "guangya_auth_error"

        /** The placeholders the code expects; no real client is configured. */
        const val CLIENT_ID = "YOUR_GUANGYA_CLIENT_ID"
        const val PROJECT_ID = "YOUR_GUANGYA_PROJECT_ID"
    }

    /**
     * Kept so onDestroy can destroy it. It is null before onCreate and after onDestroy.
     */
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this).apply {
            // JavaScript and DOM storage are enabled for the verification page. Setting a plain
            // WebViewClient keeps link navigation inside this WebView instead of an external
            // browser.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webView)

        // lifecycleScope cancels this coroutine when the activity is destroyed, so polling stops
        // if the user leaves the screen.
        lifecycleScope.launch {
            try {
                // Dependencies are looked up in the global Koin context at run time. A missing
                // binding throws here and ends in the catch block below.
                val koin = org.koin.core.context.GlobalContext.get()
                val api: GuangYaPanApi = koin.get()
                val tokenManager: GuangYaTokenManager = koin.get()

                val code = api.getDeviceCode(request = GuangYaDeviceCodeRequest(clientId = CLIENT_ID, projectId = PROJECT_ID))
                // The complete verification URI already carries the user code. The plain URL,
                // where the code must be typed, is used only when that URI is blank.
                webView?.loadUrl(code.verificationUriComplete.ifBlank { code.verificationUrl })
                Timber.i("[GuangYa][Auth] device code issued userCode=%s", code.userCode)

                // expiresIn is in seconds, so 600 gives a deadline 600,000 ms from now.
                val deadline = System.currentTimeMillis() + code.expiresIn * 1000L
                val poll = GuangYaTokenPollRequest(deviceCode = code.deviceCode, clientId = CLIENT_ID)
                while (true) {
                    if (System.currentTimeMillis() > deadline) return@launch fail("授权超时，请重试")
                    // An interval below 1 is raised to 1 second. An interval of 5 waits 5,000 ms
                    // before each poll, including the first.
                    delay(code.interval.coerceAtLeast(1) * 1000L)
                    // A response with neither a token nor an error leads straight to another poll.
                    val token = api.pollToken(request = poll)
                    // A non-blank access token means the user confirmed. The tokens are stored
                    // before ensureGuangYaSource asks for the user's details.
                    if (token.accessToken.isNotBlank()) {
                        tokenManager.saveTokens(token)
                        break
                    }
                    // Pending and slow_down keep polling; any other error ends the sign-in.
                    if (token.error != null && token.error != "authorization_pending" && token.error != "slow_down") {
                        // The error description is preferred, and the raw error code is the
                        // fallback message.
                        return@launch fail(token.errorDescription ?: token.error)
                    }
                }

                // Koin resolves the two repositories from the parameter types of
                // ensureGuangYaSource.
                val sourceId = ensureGuangYaSource(koin.get(), koin.get())
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EXTRA_AUTH_SUCCESS, true)
                    putExtra(EXTRA_SOURCE_ID, sourceId)
                })
                finish()
            } catch (e: Exception) {
                // Network, Koin and JSON failures all end here, and the exception message is
                // passed on as the error extra.
                Timber.e(e, "[GuangYa][Auth] sign-in failed")
                fail("Auth failed: ${e.message}")
            }
        }
    }

    /** Creates the Guangya source, or updates the existing one, with the signed-in user's details. */
    private suspend fun ensureGuangYaSource(
        repository: MediaSourceRepository,
        guangYaRepository: GuangYaPanRepository,
    ): String {
        // A failed or empty user lookup does not stop the save. The fields fall back to empty
        // strings and vipStatus falls back to 1.
        val user = guangYaRepository.getUserInfo().getOrNull()?.data
        // Only the first GUANGYAPAN source is reused, so signing in again updates that source
        // instead of adding another.
        val existing = repository.getSourcesByType("GUANGYAPAN").firstOrNull()
        val sourceId = existing?.id ?: UUID.randomUUID().toString()
        val credentials = GuangYaCredentials(
            sourceId = sourceId,
            userId = user?.userId.orEmpty(),
            vipStatus = user?.vipStatus ?: 1,
            nickName = user?.nickName.orEmpty(),
        )
        // Credentials are stored as Gson JSON inside the entity. dateAdded is carried over from an
        // existing source, so an update keeps its original date.
        val entity = MediaSourceEntity(
            id = sourceId,
            name = getString(StringResources.guangya_pan),
            type = SourceType.GUANGYAPAN,
            baseUrl = GuangYaPanApi.GUANGYA_BUSINESS_BASE_URL,
            normalizedPath = "/",
            credentials = Gson().toJson(credentials),
            dateAdded = existing?.dateAdded ?: System.currentTimeMillis(),
        )
        // An existing source is replaced through an update. A new one is saved with startScan =
        // false, so saving starts no scan.
        if (existing != null) repository.updateMediaSource(entity) else repository.saveMediaSource(entity, startScan = false)
        return sourceId
    }

    /**
     * Reports failure as RESULT_CANCELED, with the success flag false and the message under
     * EXTRA_ERROR, then finishes.
     */
    private fun fail(error: String) {
        setResult(Activity.RESULT_CANCELED, Intent().apply {
            putExtra(EXTRA_AUTH_SUCCESS, false)
            putExtra(EXTRA_ERROR, error)
        })
        finish()
    }

    /**
     * The WebView is destroyed and the reference dropped before the superclass teardown runs.
     */
    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
