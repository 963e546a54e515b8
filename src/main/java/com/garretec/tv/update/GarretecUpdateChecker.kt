/*
 * Asks a remote endpoint whether a newer app build exists and turns the JSON reply into an
 * AppUpdateInfo. It builds the URL, makes a blocking OkHttp call on the IO dispatcher, reads the
 * body once, decodes it leniently and checks the required fields. Any failure along the way is
 * logged and yields null, so callers treat null as "no usable answer".
 */
package com.garretec.tv.update

import com.garretec.mobile.HostSettings
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * The default client fails a connect after 5 s and a stalled read or write after 8 s. The default
 * Json ignores unknown keys, so extra server fields do not break decoding.
 */
class GarretecUpdateChecker(
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5L, TimeUnit.SECONDS)
        .readTimeout(8L, TimeUnit.SECONDS)
        .writeTimeout(8L, TimeUnit.SECONDS)
        .build(),
    private val json: Json = Json { ignoreUnknownKeys = true },
) {
    // Switches to Dispatchers.IO because execute() blocks the calling thread.
    suspend fun checkUpdate(): AppUpdateInfo? = withContext(Dispatchers.IO) {
        val lang = LanguageManager.languageCode
        val baseUrl = HostSettings.url("garretec", "https://api.nordvue.example/")
        val urlResult = runCatching {
            // toHttpUrl throws on a malformed base URL, and runCatching turns that into null.
            // addPathSegments appends the path after whatever path the base already has.
            baseUrl.toHttpUrl().newBuilder()
                .addPathSegments("api/app/update/check")
                .addQueryParameter("channel", "android")
                .addQueryParameter("versionCode", 38.toString())
                .addQueryParameter("lang", lang)
                .build()
        }.onFailure { error ->
            Timber.e(error, "[AppUpdate] Nordvue update URL build failed baseUrl=%s localVersionName=%s localVersionCode=%d lang=%s", baseUrl, "1.11.0", 38, lang)
        }.getOrNull() ?: return@withContext null
        Timber.i("[AppUpdate] Nordvue check start localVersionName=%s localVersionCode=%d url=%s lang=%s", "1.11.0", 38, urlResult, lang)
        val request = Request.Builder().url(urlResult).get().build()
        val start = System.currentTimeMillis()
        // execute() throws on connection errors and timeouts, but not on non-2xx status codes,
        // which are checked below.
        val response = runCatching { httpClient.newCall(request).execute() }.onFailure { error ->
            Timber.w(error, "[AppUpdate] Nordvue check network failed localVersionCode=%d url=%s", 38, urlResult)
        }.getOrNull() ?: return@withContext null
        // use closes the response on every return path, including the early nulls.
        response.use { response ->
            val code = response.code
            // Measured after execute() returns but before the body is read, so body download time
            // is not included.
            val costMs = System.currentTimeMillis() - start
            // A missing body becomes an empty string, so the blank check below rejects it.
            val body = response.body?.string() ?: ""
            Timber.i("[AppUpdate] Nordvue check http status=%d costMs=%d bodyBytes=%d", code, costMs, body.toByteArray(Charsets.UTF_8).size)
            if (!response.isSuccessful || body.isBlank()) {
                Timber.w("[AppUpdate] Nordvue check rejected status=%d bodyBlank=%s fallbackRequired=true", code, body.isBlank())
                return@use null
            }
            // A decode failure or a null from toPayload makes the whole check return null.
            val payload = runCatching { json.decodeFromString(GarretecUpdateCheckResponse.Companion.serializer(), body) }
                .onFailure { error -> Timber.e(error, "[AppUpdate] Nordvue check decode failed fallbackRequired=true") }
                .getOrNull()
                ?.toPayload()
                ?: return@use null
            if (payload.hasUpdate == null) {
                Timber.w("[AppUpdate] Nordvue check missing hasUpdate fallbackRequired=true")
                return@use null
            }
            // hasUpdate=false with no versionCode is accepted; only a claimed update must name its
            // version.
            if (payload.hasUpdate == true && payload.versionCode == null) {
                Timber.w("[AppUpdate] Nordvue check missing versionCode for update versionName=%s fallbackRequired=true", payload.versionName)
                return@use null
            }
            // allowSkip defaults to the opposite of forced. If forced=true and allowSkip is
            // absent, allowSkip becomes false; if both are absent, forced=false and
            // allowSkip=true.
            val forced = payload.forced ?: false
            AppUpdateInfo(payload.hasUpdate, forced, payload.allowSkip ?: !forced, payload.versionName, payload.versionCode, payload.updateDescription, payload.downloadUrl).also { info ->
                Timber.i("[AppUpdate] Nordvue check result hasUpdate=%s remoteVersionName=%s remoteVersionCode=%s forced=%s allowSkip=%s installUrlPresent=%s", info.hasUpdate, info.versionName, info.versionCode, info.forced, info.allowSkip, !info.installUrl.isNullOrBlank())
            }
        }
    }
}
