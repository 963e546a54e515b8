/*
 * Decides for each payment WebView navigation whether to take it over. Both
 * shouldOverrideUrlLoading overloads feed shouldInterceptUrl, which checks three cases in order. A
 * payment return or cancel callback starts order polling. An alipay, alipays or intent link opens
 * an external app. An Alipay web page signalling cancellation raises the abandon dialog through
 * the shared MutableState. Any other URL returns false and loads normally.
 */
package com.garretec.mobile.ui.membership

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.garretec.mobile.R
import timber.log.Timber

class PaymentWebViewClient(
    private val `$orderNo`: String,
    private val `$viewModel`: MembershipViewModel,
    private val `$pollingTimeoutSeconds`: Int,
    private val `$context`: Context,
    private val `$showAbandonPaymentDialog$delegate`: MutableState<Boolean>
) : WebViewClient() {
    /**
     * Set only after startActivity succeeds and never reset, so later redirects to an app link
     * that carry no gesture are swallowed rather than launched again.
     */
    private var externalPaymentLaunched: Boolean = false

    fun shouldInterceptUrl(pageUrl: String?, hasGesture: Boolean): Boolean {
        if (pageUrl == null) {
            return false
        }
        val parsed = runCatching { Uri.parse(pageUrl) }.getOrNull()
        val scheme = parsed?.scheme?.lowercase()
        val host = parsed?.host?.lowercase()
        // Query parameters are only read from hierarchical URLs that have a host
        if (parsed != null && scheme != null && host != null) {
            val path = parsed.path.orEmpty().lowercase()
            // Either parameter spelling is accepted, and the first one present wins.
            val orderFromUrl = parsed.getQueryParameter("orderNo") ?: parsed.getQueryParameter("out_trade_no")
            val clientSource = parsed.getQueryParameter("client_source") ?: parsed.getQueryParameter("clientSource")
            if (listOf("http", "https").contains(scheme) && (path == "/payment/return" || path == "/payment/cancel") && (host == "api.velmora.example" || host == "test-api.velmora.example" || orderFromUrl == this.`$orderNo` || clientSource == "mobile_app")) {
                Timber.i("[Payment] Intercept Velmora payment callback: %s", this.`$orderNo`)
                // Return and cancel are handled alike: both start polling with the configured
                // timeout.
                this.`$viewModel`.pollOrder(this.`$orderNo`, this.`$pollingTimeoutSeconds`)
                return true
            }
        }
        if (pageUrl.startsWith("alipays://", true) || pageUrl.startsWith("alipay://", true) || pageUrl.startsWith("intent://", true)) {
            if (this.externalPaymentLaunched && !hasGesture) {
                Timber.i("[Payment] Skip duplicate external payment launch: %s", this.`$orderNo`)
                return true
            }
            val uri = runCatching {
                val intent = Intent.parseUri(pageUrl, 1)
                // The BROWSABLE category and the cleared component make the system resolve the
                // intent as a link, not as a component named in the URL.
                intent.addCategory("android.intent.category.BROWSABLE")
                intent.setComponent(null)
                this.`$context`.startActivity(intent)
                this.externalPaymentLaunched = true
            }
            uri.onFailure { err ->
                Timber.w("[Payment] Failed to launch external payment app orderNo=%s category=%s", this.`$orderNo`, err.javaClass.getSimpleName())
                Toast.makeText(this.`$context`, this.`$context`.getString(R.string.membership_payment_alipay_failed), 0).show()
            }
            // Returns true even after a failed launch, so the WebView never tries to load these
            // schemes itself.
            return true
        }
        val uri2 = runCatching { Uri.parse(pageUrl) }.getOrNull()
        val scheme2 = uri2?.scheme?.lowercase()
        if (scheme2 !in listOf("http", "https")) {
            return false
        }
        val host2 = uri2?.host
        val lowerHost = host2?.lowercase()
        if (lowerHost == null || !lowerHost.contains("alipay")) {
            return false
        }
        // uri2 cannot be null here, because a failed parse gives a null scheme and has already
        // returned.
        val resultStatus = runCatching { uri2.getQueryParameter("result_status") ?: uri2.getQueryParameter("resultStatus") }.getOrNull()
        val path2 = uri2.path
        val lowerPath = path2.orEmpty().lowercase()
        // 6001 is the cancel status; otherwise a cancel-like path marks the navigation as abandoned
        if (resultStatus != "6001" && listOf("cancel", "close", "quit", "abort").none { lowerPath.contains(it) }) {
            return false
        }
        Timber.i("[Payment] Intercept Alipay cancel navigation: %s", this.`$orderNo`)
        this.`$showAbandonPaymentDialog$delegate`.value = true
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return shouldInterceptUrl(request?.url?.toString(), request?.hasGesture() == true)
    }

    /**
     * This overload has no request, so it always reports no gesture and never relaunches an
     * external app once one has opened.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return shouldInterceptUrl(url, false)
    }
}
