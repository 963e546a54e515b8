/*
 * Adds a signature and bearer token to requests for any host not containing openapi-account. Each
 * call reads the secret through the provider and the token from the token manager at request time.
 * It then stamps a timestamp in seconds, signs client ID, timestamp and secret with MD5, and adds
 * a fresh traceparent.
 */
package com.garretec.tv.data.network.guangya

import com.garretec.tv.data.repository.GuangYaTokenManager

import java.security.MessageDigest
import java.util.UUID

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 光鸭云盘 API Sign 签名及鉴权拦截器
 */
class GuangYaSignInterceptor(
    private val tokenManager: GuangYaTokenManager,
    private val clientId: String,
    private val signSecretProvider: () -> String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        // 登录/发码/刷新 Token 等认证类请求走 openapi-account，不需要签名
        val host = originalRequest.url.host
        // The match is a case-sensitive substring test on the host. Device code, token poll,
        // refresh and code exchange calls therefore go out unsigned and without a bearer token,
        // while any other host is signed.
        if (host.contains("openapi-account", ignoreCase = false)) {
            return chain.proceed(originalRequest)
        }

        val requestSecret = signSecretProvider()
        // A blank secret fails the call with this exception before anything is sent.
        if (requestSecret.isBlank()) {
            throw IllegalArgumentException("GUANGYA_SIGN_SECRET is blank")
        }
        val newRequest = addSignHeaders(originalRequest, requestSecret)
        return chain.proceed(newRequest)
    }

    private fun addSignHeaders(request: Request, secret: String): Request {
        // Whole seconds since the epoch, so 1700000000999 ms becomes 1700000000. The same string
        // goes into both the header and the signature input.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val accessToken = tokenManager.getAccessToken()

        val builder = request.newBuilder()
        // With no stored token, the request goes out signed but without Authorization. header()
        // replaces any Authorization value set earlier in the chain.
        if (!accessToken.isNullOrBlank()) {
            builder.header("Authorization", "Bearer $accessToken")
        }
        builder.header("client_id", clientId)
        builder.header("timestamp", timestamp)
        builder.header("sign", calculateSign(clientId, timestamp, secret))
        // 每次请求附 traceparent
        builder.header("traceparent", generateTraceparent())

        return builder.build()
    }

    companion object {
        /**
         * 生成 traceparent 追踪头
         * 格式：00-{32位hex trace-id}-{16位hex span-id}-{01/00 采样标志}
         */
        fun generateTraceparent(sampled: Boolean = true): String {
            // A UUID without hyphens gives 32 hex characters for the trace ID, and a second UUID
            // cut to 16 characters gives the span ID.
            val traceId = java.util.UUID.randomUUID().toString().replace("-", "")
            val spanId = java.util.UUID.randomUUID().toString().replace("-", "").take(16)
            val flag = if (sampled) "01" else "00"
            return "00-$traceId-$spanId-$flag"
        }

        /**
         * 计算光鸭云盘请求签名
         * sign = md5("client_id={clientId}&timestamp={timestamp}&secret={secret}")
         */
        fun calculateSign(clientId: String, timestamp: String, secret: String): String {
            // For example, clientId "abc", timestamp "100" and secret "s" give
            // "client_id=abc&timestamp=100&secret=s".
            val raw = "client_id=$clientId&timestamp=$timestamp&secret=$secret"
            // A new digest is created per call, so no digest state is shared between concurrent
            // requests. The 16 digest bytes become 32 lowercase hex characters.
            val md5 = MessageDigest.getInstance("MD5")
            return md5.digest(raw.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        }
    }
}
