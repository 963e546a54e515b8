package com.garretec.mobile.ui.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.resources.BuildConfig
import app.resources.StringResources
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.dto.BaiduCredentials
import com.garretec.tv.data.repository.BaiduTokenManager
import com.garretec.tv.data.repository.MediaSourceRepository
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * WebView-based OAuth 2.0 authorization activity for Baidu Pan.
 *
 * 1. Loads the Baidu OAuth authorization page in a WebView
 * 2. Intercepts redirects to `garretec://baidu-auth-callback?code=xxx&state=yyy`; a code comes in only
 *    with the state of the last authorization URL built
 * 3. Exchanges the authorization code for an access token via Baidu's API
 * 4. Creates or updates a BaiduPan source and saves the token
 *
 * The callback may also arrive directly as a deep link in the launch intent.
 *
 * WebView configuration:
 * - JavaScript enabled
 * - DOM storage and database enabled
 * - Third-party cookies accepted
 * - LoadWithOverviewMode + UseWideViewPort
 */
class BaiduAuthActivity : ComponentActivity() {

    companion object {
        private const val TAG = "BaiduAuthActivity"

        /** Extra key indicating auth result (true = success). */
        const val EXTRA_AUTH_SUCCESS = "baidu_auth_success"

        /** Extra key for the error message (if auth failed). */
        const val EXTRA_ERROR = "baidu_auth_error"

        /** Extra key for the created source ID (if auth succeeded). */
        const val EXTRA_SOURCE_ID = "baidu_source_id"

        /** Extra key for the user's VIP type (if auth succeeded). */
        const val EXTRA_VIP_TYPE = "baidu_vip_type"

        /** The custom scheme redirect URI registered with Baidu. */
        const val REDIRECT_URI = "garretec://baidu-auth-callback"

        /** The state sent with the last authorization URL built; Baidu hands it back with the code. */
        private var pendingState: String? = null

        /**
         * Builds the Baidu OAuth 2.0 authorization URL with a new state.
         */
        fun buildAuthUrl(clientId: String): String {
            val encodedRedirectUri = java.net.URLEncoder.encode(REDIRECT_URI, "UTF-8")
            val state = UUID.randomUUID().toString().also { pendingState = it }
            return "https://openapi.baidu.com/oauth/2.0/authorize?" +
                "response_type=code&" +
                "scope=basic,netdisk&" +
                "client_id=$clientId&" +
                "redirect_uri=$encodedRedirectUri&" +
                "display=mobile&" +
                "qrcode=1&" +
                "state=$state"
        }

        /**
         * Starts the Baidu auth flow.
         *
         * @param context The source context.
         * @param clientId The Baidu app key used to build the authorization URL.
         */
        fun start(context: Context, clientId: String) {
            val intent = Intent(context, BaiduAuthActivity::class.java).apply {
                putExtra("auth_url", buildAuthUrl(clientId))
            }
            context.startActivity(intent)
        }

        /**
         * Returns true if [url] points at the Baidu OAuth 2.0 authorization endpoint.
         */
        private fun isAuthorizationUrl(url: String): Boolean {
            val uri = Uri.parse(url)
            return uri.scheme.equals("https", ignoreCase = true) &&
                uri.host.equals("openapi.baidu.com", ignoreCase = true) &&
                uri.port == -1 &&
                uri.path == "/oauth/2.0/authorize"
        }
    }

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var isAuthHandled = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("BaiduAuthActivity: onCreate, starting WebView auth flow")

        // Extract auth URL or deep link data
        val authUrl = intent?.getStringExtra("auth_url")
        val deepLinkData = intent?.data
        val deepLinkCode = deepLinkData?.getQueryParameter("code")
        val deepLinkError = deepLinkData?.getQueryParameter("error")

        // If we got a deep link callback directly, handle it
        if (deepLinkCode != null || deepLinkError != null) {
            handleDeepLinkCallback(deepLinkCode, deepLinkError, deepLinkData)
            return
        }

        if (authUrl == null || !isAuthorizationUrl(authUrl)) {
            Timber.w("BaiduAuthActivity: no valid auth_url and no deep link code")
            val resultIntent = Intent().apply {
                putExtra(EXTRA_AUTH_SUCCESS, false)
                putExtra(EXTRA_ERROR, "Invalid launch: no auth URL")
            }
            setResult(Activity.RESULT_CANCELED, resultIntent)
            finish()
            return
        }

        // Build the WebView-based auth UI
        progressBar = ProgressBar(this).apply {
            isIndeterminate = true
        }

        webView = WebView(this).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                userAgentString = userAgentString
                // Zoom without on-screen controls
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                // Overview mode and wide viewport
                loadWithOverviewMode = true
                useWideViewPort = true
            }

            // Accept third-party cookies in this WebView
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    Timber.d("Baidu WebView: loading URL=${url.substringBefore('?')}")

                    // Intercept our custom scheme callback
                    if (url.startsWith(REDIRECT_URI)) {
                        handleWebViewCallback(Uri.parse(url))
                        return true
                    }

                    return false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progressBar?.visibility = android.view.View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressBar?.visibility = android.view.View.GONE
                }
            }

            Timber.i("Baidu auth WebView: loading $authUrl")
            loadUrl(authUrl)
        }

        // Build layout
        val container = FrameLayout(this).apply {
            addView(webView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ))
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
            )
            addView(progressBar, lp)
        }

        setContentView(container)
    }

    /**
     * Handles the OAuth redirect callback from the WebView.
     *
     * Extracts the authorization code and exchanges it for an access token.
     */
    private fun handleWebViewCallback(uri: Uri) {
        val code = uri.getQueryParameter("code")
        val error = uri.getQueryParameter("error")

        if (error != null) {
            val desc = uri.getQueryParameter("error_description") ?: error
            Timber.i("Baidu auth denied in WebView: $error - $desc")
            handleAuthResult(success = false, error = "Authorization denied: $desc")
            return
        }

        if (code != null && pendingState != null && uri.getQueryParameter("state") == pendingState) {
            Timber.i("Baidu auth code captured from WebView, exchanging for token...")
            exchangeCodeForToken(code)
        } else {
            Timber.w("Baidu auth callback: no code for this request in redirect URL")
            handleAuthResult(success = false, error = "Invalid callback: no authorization code for this request")
        }
    }

    /**
     * Handles an OAuth callback delivered to this activity as a deep link.
     */
    private fun handleDeepLinkCallback(code: String?, error: String?, uri: Uri?) {
        if (error != null) {
            val desc = uri?.getQueryParameter("error_description") ?: error
            Timber.i("Baidu auth denied via deep link: $error - $desc")
            val resultIntent = Intent().apply {
                putExtra(EXTRA_AUTH_SUCCESS, false)
                putExtra(EXTRA_ERROR, "Authorization denied: $desc")
            }
            setResult(Activity.RESULT_CANCELED, resultIntent)
            finish()
            return
        }

        if (code != null && pendingState != null && uri?.getQueryParameter("state") == pendingState) {
            Timber.i("Baidu auth code received via deep link, exchanging for token...")
            exchangeCodeForToken(code)
        } else {
            Timber.w("Baidu auth deep link callback: no code for this request in URI")
            val resultIntent = Intent().apply {
                putExtra(EXTRA_AUTH_SUCCESS, false)
                putExtra(EXTRA_ERROR, "Invalid callback: no authorization code for this request")
            }
            setResult(Activity.RESULT_CANCELED, resultIntent)
            finish()
        }
    }

    /**
     * Exchanges the OAuth authorization code for an access token.
     */
    private fun exchangeCodeForToken(code: String) {
        if (isAuthHandled) return
        isAuthHandled = true

        lifecycleScope.launch {
            try {
                val koin = org.koin.core.context.GlobalContext.get()
                val scope = koin
                val tokenManager: BaiduTokenManager = scope.get()
                val baiduPanApi: BaiduPanApi = scope.get()
                val mediaSourceRepository: MediaSourceRepository = scope.get()

                // Get OAuth credentials from BuildConfig
                val clientId = try {
                    val field = BuildConfig::class.java.getDeclaredField("BAIDU_APP_KEY")
                    field.isAccessible = true
                    field.get(null) as String
                } catch (e: Exception) {
                    Timber.e(e, "BAIDU_APP_KEY not found in BuildConfig")
                    val resultIntent = Intent().apply {
                        putExtra(EXTRA_AUTH_SUCCESS, false)
                        putExtra(EXTRA_ERROR, "BAIDU_APP_KEY not configured")
                    }
                    setResult(Activity.RESULT_CANCELED, resultIntent)
                    finish()
                    return@launch
                }

                val clientSecret = try {
                    val field = BuildConfig::class.java.getDeclaredField("BAIDU_SECRET_KEY")
                    field.isAccessible = true
                    field.get(null) as String
                } catch (e: Exception) {
                    Timber.e(e, "BAIDU_SECRET_KEY not found in BuildConfig")
                    val resultIntent = Intent().apply {
                        putExtra(EXTRA_AUTH_SUCCESS, false)
                        putExtra(EXTRA_ERROR, "BAIDU_SECRET_KEY not configured")
                    }
                    setResult(Activity.RESULT_CANCELED, resultIntent)
                    finish()
                    return@launch
                }

                val encodedRedirectUri = java.net.URLEncoder.encode(REDIRECT_URI, "UTF-8")
                Timber.d("Baidu token exchange: redirectUri=$encodedRedirectUri")

                // Exchange authorization code for access token
                val tokenResponse = baiduPanApi.exchangeToken(
                    code = code,
                    clientId = clientId,
                    clientSecret = clientSecret,
                    redirectUri = encodedRedirectUri,
                )

                if (tokenResponse.errno != null && tokenResponse.errno != 0) {
                    Timber.e("Baidu token exchange failed: errno=${tokenResponse.errno}, desc=${tokenResponse.errorDescription}")
                    val resultIntent = Intent().apply {
                        putExtra(EXTRA_AUTH_SUCCESS, false)
                        putExtra(EXTRA_ERROR, "Token exchange failed: ${tokenResponse.errorDescription}")
                    }
                    setResult(Activity.RESULT_CANCELED, resultIntent)
                    finish()
                    return@launch
                }

                // Save tokens
                tokenManager.saveTokens(
                    accessToken = tokenResponse.accessToken,
                    refreshToken = tokenResponse.refreshToken,
                    expiresIn = tokenResponse.expiresIn,
                )
                Timber.i("Baidu auth success: token saved, expires_in=${tokenResponse.expiresIn}")

                // Get user info to determine VIP type
                val userInfo = baiduPanApi.getUserInfo(accessToken = tokenResponse.accessToken)
                Timber.i("Baidu user info: name=${userInfo.baiduName}, vipType=${userInfo.vipType}")

                // Create or update the BaiduPan source
                val sourceId = ensureBaiduSource(mediaSourceRepository, userInfo.vipType)

                // Return success
                val resultIntent = Intent().apply {
                    putExtra(EXTRA_AUTH_SUCCESS, true)
                    putExtra(EXTRA_SOURCE_ID, sourceId)
                    putExtra(EXTRA_VIP_TYPE, userInfo.vipType)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } catch (e: Exception) {
                Timber.e(e, "Baidu auth exchange failed")
                val resultIntent = Intent().apply {
                    putExtra(EXTRA_AUTH_SUCCESS, false)
                    putExtra(EXTRA_ERROR, "Auth exchange failed: ${e.message}")
                }
                setResult(Activity.RESULT_CANCELED, resultIntent)
                finish()
            }
        }
    }

    /**
     * Ensures a BaiduPan source exists with the specified VIP type.
     */
    private suspend fun ensureBaiduSource(
        repository: MediaSourceRepository,
        vipType: Int,
    ): String {
        val existing = repository.getSourcesByType("BAIDUPAN").firstOrNull()
        val sourceId = existing?.id ?: UUID.randomUUID().toString()

        val credentials = BaiduCredentials(
            sourceId = sourceId,
            vipType = vipType,
            rootPath = "/",
        )

        val entity = MediaSourceEntity(
            id = sourceId,
            name = getString(StringResources.baidu_pan),
            type = SourceType.BAIDUPAN,
            baseUrl = "https://pan.baidu.com",
            normalizedPath = "/",
            credentials = Json.encodeToString(BaiduCredentials.serializer(), credentials),
            lastScanned = existing?.lastScanned,
            itemCount = existing?.itemCount ?: 0,
            scrapedCount = existing?.scrapedCount ?: 0,
            scrapingStatus = existing?.scrapingStatus ?: 0,
            migrationVersion = existing?.migrationVersion ?: 0,
            lastErrorCode = existing?.lastErrorCode ?: 0,
            lastErrorMsg = existing?.lastErrorMsg,
            dateAdded = existing?.dateAdded ?: System.currentTimeMillis(),
        )

        if (existing != null) {
            repository.updateMediaSource(entity)
            Timber.i("Baidu source updated: id=$sourceId, vipType=$vipType")
        } else {
            repository.saveMediaSource(entity, startScan = false)
            Timber.i("[Scope] Baidu source created awaiting import choice: id=%s vipType=%s", sourceId, vipType)
        }

        return sourceId
    }

    /**
     * Handles the auth result (success or failure).
     */
    private fun handleAuthResult(success: Boolean, error: String? = null) {
        if (isAuthHandled) return
        isAuthHandled = true

        if (success) {
            // Success handled in exchangeCodeForToken
        } else {
            val resultIntent = Intent().apply {
                putExtra(EXTRA_AUTH_SUCCESS, false)
                putExtra(EXTRA_ERROR, error ?: "Unknown error")
            }
            setResult(Activity.RESULT_CANCELED, resultIntent)
            finish()
        }
    }

    override fun onDestroy() {
        // Clean up WebView
        webView?.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            removeJavascriptInterface("BaiduAuth")
            destroy()
        }
        webView = null
        progressBar = null
        super.onDestroy()
        Timber.d("BaiduAuthActivity: destroyed, WebView cleaned up")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Let WebView handle back button first (for OAuth page navigation)
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
