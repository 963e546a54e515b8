/*
 * Checks a user-entered server address by requesting its root with the given token. It turns the
 * response, or any failure, into a pair of server info or an error message.
 */
package com.garretec.mobile.data.plex

import timber.log.Timber
import okhttp3.Request
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

internal suspend fun PlexServer.validateManualServer(
    serverUrl: String,
    authToken: String,
): Pair<PlexServerInfo?, String?> = try {
    val req = Request.Builder().url("${serverUrl.trimEnd('/')}/").get()
        .addPlexHeaders(deviceInfo)
        .header("X-Plex-Token", authToken).build()
    httpClient.newCall(req).execute().use { resp ->
        if (!resp.isSuccessful) {
            Timber.w("[PlexServer] validateManualServer failed: HTTP ${resp.code}")
            return@use null to "服务器验证失败: HTTP ${resp.code}"
        }
        val body = resp.body?.string() ?: ""
        // A body that fails to decode becomes null instead of throwing, so it ends in the
        // missing-identifier message below.
        val container = try {
            json.decodeFromString(PlexIdentityResponse.serializer(), body)
        } catch (e: Exception) {
            Timber.e(e, "[PlexServer] validateManualServer: parse identity failed")
            null
        }
        val mid = container?.mediaContainer?.machineIdentifier
        if (mid.isNullOrBlank()) return@use null to "无法获取服务器标识，可能不是 Plex 服务器"
        val conn = PlexConnection(
            protocol = if (serverUrl.startsWith("https")) "https" else "http",
            uri = serverUrl, local = false, isPlexDirect = false,
        )
        // The display name is built from the first eight characters of the machine identifier.
        val info = PlexServerInfo(
            name = "Plex Server (${mid.take(8)})",
            machineIdentifier = mid,
            connection = conn,
            isRelay = false,
            allConnections = listOf(conn),
        )
        Timber.i("[PlexServer] manual server valid: machineId=$mid, url=$serverUrl")
        info to null
    }
} catch (e: UnknownHostException) {
    Timber.e(e, "[PlexServer] validateManualServer DNS failed")
    null to "无法解析主机地址（DNS 失败）"
} catch (e: SocketTimeoutException) {
    Timber.e(e, "[PlexServer] validateManualServer timeout")
    null to "连接超时，请检查地址和网络"
} catch (e: SSLException) {
    Timber.e(e, "[PlexServer] validateManualServer SSL failed")
    null to "SSL 证书验证失败"
} catch (e: Exception) {
    // Only exceptions not caught above as DNS, timeout or SSL failures arrive here, and their
    // message is appended to the returned text.
    Timber.e(e, "[PlexServer] validateManualServer failed: ${e.javaClass.simpleName}")
    null to "验证失败: ${e.message}"
}
