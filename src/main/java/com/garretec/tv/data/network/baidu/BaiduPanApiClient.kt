/*
 * Builds the OkHttpClient for Baidu API calls by stacking three application interceptors, which
 * OkHttp runs in the order added: the user-agent one, then the auth one built from the token
 * manager and app credentials, then HTTP logging routed through BaiduPanApiLogger. Connect timeout
 * is 15 s, read and write 30 s.
 */
package com.garretec.tv.data.network.baidu

import android.content.Context
import com.garretec.mobile.util.logging.LogSanitizer
import com.garretec.tv.data.network.baidu.interceptor.BaiduAuthInterceptor
import com.garretec.tv.data.network.baidu.interceptor.BaiduUserAgentInterceptor
import com.garretec.tv.data.repository.BaiduTokenManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class BaiduPanApiClient(
    private val context: Context,
    private val tokenManager: BaiduTokenManager,
    private val appKey: String,
    private val secretKey: String
) {

    fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            // Add User-Agent interceptor first
            .addInterceptor(BaiduUserAgentInterceptor())
            .addInterceptor(BaiduAuthInterceptor(tokenManager, appKey, secretKey))
            .addInterceptor(HttpLoggingInterceptor(BaiduPanApiLogger()).apply {
                // At Level.NONE the logging interceptor emits nothing, so BaiduPanApiLogger
                // receives lines only if this level is raised. The redacted names then mask
                // matching header values.
                level = HttpLoggingInterceptor.Level.NONE
                redactHeader("access_token")
                redactHeader("refresh_token")
                redactHeader("adToken")
                redactHeader("code")
            })
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    internal class BaiduPanApiLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // Every logged line goes through LogSanitizer before reaching Timber.
            Timber.d(LogSanitizer.sanitize(message))
        }
    }
}
