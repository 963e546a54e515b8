/*
 * Asks the remote check endpoint whether a newer build exists than the built-in version 1.11.0,
 * code 38, and turns the answer into an AppUpdateInfo. checkUpdate posts the keys and local
 * version, decodes the JSON body and compares version codes. It then reads the build description
 * through parseUpdateDescription, which splits it into language sections plus a [policy] section
 * that can force the update or block skipping. The work runs on the IO dispatcher. It returns null
 * when a key is blank, the HTTP call fails, the body is empty or decoding fails.
 */
package com.garretec.tv.update

import android.util.Log
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class PgyerUpdateChecker(
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .writeTimeout(8, TimeUnit.SECONDS)
        .build(),
    private val json: Json = Json {
        /**
         * Lets the response carry fields that PgyerCheckResponse does not declare without failing
         * the decode.
         */
        ignoreUnknownKeys = true
    }
) {
    // Result of parsing the description; a null minCode or allowSkip means the policy section gave
    // no usable value for it.
    data class UpdateDescriptionPolicy(
        val forced: Boolean,
        val minCode: Int?,
        val allowSkip: Boolean?,
        val message: String?
    )

    // First 8 hex chars of the SHA-256 digest, so a key can be identified in logs without revealing it.
    private fun fingerprint8(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }.take(8)
    }

    suspend fun checkUpdate(): AppUpdateInfo? = withContext(Dispatchers.IO) {
        val apiKey = ApiKeys.PGYER_API
        val appKey = ApiKeys.PGYER_APP
        val apiKeyPresent = apiKey.isNotBlank()
        val appKeyPresent = appKey.isNotBlank()
        // Logs only a short hash of the app key, so runs can be told apart without printing the
        // key.
        val appKeyPreview = if (appKey.isNotBlank()) fingerprint8(appKey) else "none"
        Log.i(
            "PgyerUpdate",
            "checkUpdate start localVersionName=1.11.0 localVersionCode=38 apiKeyPresent=$apiKeyPresent appKeyPresent=$appKeyPresent appKeyFp=$appKeyPreview"
        )
        // Both keys are needed, so without them no request is sent.
        if (apiKey.isBlank() || appKey.isBlank()) return@withContext null

        val startMs = System.currentTimeMillis()
        val request = Request.Builder()
            .url("https://api.pgyer.com/apiv2/app/check")
            .post(
                FormBody.Builder()
                    .add("_api_key", apiKey)
                    .add("appKey", appKey)
                    .add("buildVersion", "1.11.0")
                    .add("buildVersionNo", "38")
                    .build()
            )
            .build()

        val resp = httpClient.newCall(request).execute()
        val costMs = System.currentTimeMillis() - startMs
        // An absent body becomes an empty string, which the check below turns into a null result.
        val bodyStr = resp.body?.string().orEmpty()
        Log.i(
            "PgyerUpdate",
            "checkUpdate http status=${resp.code} costMs=$costMs bodyBytes=${bodyStr.length}"
        )
        if (!resp.isSuccessful || bodyStr.isBlank()) return@withContext null

        val decoded = runCatching { json.decodeFromString<PgyerCheckResponse>(bodyStr) }
            .onFailure { Log.e("PgyerUpdate", "checkUpdate decode failed", it) }
            .getOrNull()
        // A body that decodes but has no data object also yields null.
        val data = decoded?.data ?: return@withContext null

        val remoteCode = data.buildVersionNo?.toIntOrNull()
        // The server flag alone is enough; otherwise a numeric remote code must exceed 38, so "40"
        // gives true while a non-numeric code gives false.
        val hasUpdate = data.buildHaveNewVersion == true || (remoteCode != null && remoteCode > 38)
        val policy = parseUpdateDescription(data.buildUpdateDescription)
        // A minCode above the local 38 forces the update even without force=true; for example
        // minCode=39 forces it.
        val forced = policy.forced || (policy.minCode != null && 38 < policy.minCode)
        // A forced update can never be skipped; otherwise skipping is allowed unless the policy
        // says no.
        val allowSkip = if (forced) false else policy.allowSkip ?: true
        // The download URL is preferred, then the shortcut URL, then the QR code URL.
        val installUrl = normalizeInstallUrl(
            data.downloadURL ?: data.buildShortcutUrl ?: data.buildQRCodeUrl
        )
        Log.i(
            "PgyerUpdate",
            "checkUpdate result hasUpdate=$hasUpdate remoteVersionName=${data.buildVersion} remoteVersionCode=${data.buildVersionNo} forced=$forced allowSkip=$allowSkip installUrlPresent=${!installUrl.isNullOrBlank()}"
        )

        return@withContext AppUpdateInfo(
            hasUpdate = hasUpdate,
            forced = forced,
            allowSkip = allowSkip,
            versionName = data.buildVersion,
            versionCode = remoteCode,
            updateDescription = policy.message,
            installUrl = installUrl
        )
    }

    private fun normalizeInstallUrl(urlRaw: String?): String? {
        val url = urlRaw?.takeIf { it.isNotBlank() } ?: return null
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            url.startsWith("/") -> "https://www.pgyer.com$url"
            else -> "https://www.pgyer.com/$url"
        }
    }

    private fun parseUpdateDescription(updateDescription: String?): UpdateDescriptionPolicy {
        val raw = updateDescription?.takeIf { it.isNotBlank() } ?: return UpdateDescriptionPolicy(
            forced = false,
            minCode = null,
            allowSkip = null,
            message = null
        )
        val lang = LanguageManager.languageCode
        // Only the primary subtag is kept, so "en-US" becomes "en".
        val langAliases = lang.substringBefore("-").lowercase()
        val sections = parseLanguageSections(raw)

        // An exact language match wins, then the zh section for Chinese, then en for any other
        // language, and otherwise null.
        val localized = when {
            sections.containsKey(langAliases) -> sections[langAliases]
            sections.containsKey("zh") && (langAliases == "zh" || langAliases == "zh-cn" || langAliases == "zh-tw") -> sections["zh"]
            sections.containsKey("en") && langAliases != "zh" -> sections["en"]
            else -> null
        }

        // The [policy] section holds key=value lines that control forced and skippable updates.
        val unlocalized = sections["policy"]
        var forced = false
        var minCode: Int? = null
        var allowSkip: Boolean? = null

        (unlocalized ?: "").lines().forEach { line ->
            val trimmed = line.trim()
            // A line counts only when it holds one key=value pair whose value has no spaces. Keys
            // ignore case, and a later line overrides an earlier one.
            val match = Regex("^\\s*(force|minCode|allowSkip)\\s*=\\s*([^\\s]+)\\s*$", RegexOption.IGNORE_CASE).find(trimmed)
            if (match != null) {
                val key = match.groupValues[1].lowercase()
                when (key) {
                    "force" -> forced = match.groupValues[2] == "1" || match.groupValues[2].equals("true", ignoreCase = true)
                    "mincode" -> minCode = match.groupValues[2].toIntOrNull()
                    "allowskip" -> allowSkip = when (match.groupValues[2].lowercase()) {
                        "1", "true", "yes" -> true
                        "0", "false", "no" -> false
                        else -> allowSkip
                    }
                }
            }
        }

        // Without a localized text, the first non-policy section in document order is used, so a
        // description holding only [fr] still gives that French message.
        val message = localized?.trim()?.takeIf { it.isNotBlank() }
            ?: sections.entries.firstOrNull { it.key != "policy" }?.value?.trim()?.takeIf { it.isNotBlank() }

        return UpdateDescriptionPolicy(
            forced = forced,
            minCode = minCode,
            allowSkip = allowSkip,
            message = message
        )
    }

    // Splits the text at lines that hold only a header such as [en] or [policy], and stores each
    // section body under its lowercased name. Text before the first header is discarded, and a
    // repeated header replaces the earlier body.
    private fun parseLanguageSections(text: String): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        val header = Regex("^\\[([a-zA-Z\\-]+)\\]$")
        var current: String? = null
        val buf = StringBuilder()
        text.lines().forEach { raw ->
            val line = raw.trim()
            val m = header.find(line)
            if (m != null) {
                if (current != null) out[current!!] = buf.toString().trim()
                current = m.groupValues[1].lowercase()
                buf.setLength(0)
                return@forEach
            }
            // Lines inside a section keep their original indentation; only the whole body is
            // trimmed when stored.
            if (buf.isNotEmpty()) buf.append("\n")
            buf.append(raw)
        }
        // The last section has no following header to flush it, so it is stored here.
        if (current != null) out[current!!] = buf.toString().trim()
        return out
    }
}
