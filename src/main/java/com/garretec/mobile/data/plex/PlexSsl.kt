/*
 * Supplies a lazily built TLS context, a trust manager and a hostname verifier that accept
 * whatever the server presents, for HTTP clients to plug in. The trust manager only logs what it
 * is shown.
 */
package com.garretec.mobile.data.plex

import android.annotation.SuppressLint
import timber.log.Timber
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/** SSL helpers that trust every certificate and accept any hostname. */
@SuppressLint("CustomX509TrustManager")
object PlexSsl {
    private const val TAG = "PlexSsl"

    val trustAllManager: X509TrustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            Timber.d("[PlexSsl] checkClientTrusted: authType=$authType, chainSize=${chain?.size ?: 0} (skip)")
        }

        // Logs the leaf certificate's subject, issuer and expiry, each cut to a fixed length or
        // "unknown" when absent, then returns normally, which accepts the chain.
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            val cert = chain?.firstOrNull()
            val subject = cert?.subjectX500Principal?.name?.take(80) ?: "unknown"
            val issuer = cert?.issuerX500Principal?.name?.take(80) ?: "unknown"
            val notAfter = cert?.notAfter?.toString()?.take(30) ?: "unknown"
            Timber.d(
                "[PlexSsl] checkServerTrusted: subject=$subject, issuer=$issuer, notAfter=$notAfter, authType=$authType (trust-all)"
            )
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    private val trustAllManagers: Array<TrustManager> = arrayOf(trustAllManager)

    /**
     * Built once on first access and reused; null key managers mean no client certificate is
     * offered, and trustAllManagers supplies the accepting trust manager.
     */
    val sslContext: SSLContext by lazy {
        SSLContext.getInstance("TLS").apply {
            init(null, trustAllManagers, SecureRandom())
            Timber.i("[PlexSsl] SSLContext initialized (trust-all, protocol=TLS)")
        }
    }

    val allowAllHostsVerifier = HostnameVerifier { _, _ -> true }
}
