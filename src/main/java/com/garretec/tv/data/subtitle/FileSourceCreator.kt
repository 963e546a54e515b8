/*
 * Chooses the PartialFileSource that reads a media item, based on the item's URI scheme, and
 * builds it. createFileSource first settles on a working URI: mediaInfo.uri when it has a scheme,
 * otherwise one rebuilt from an http(s) originalFileName. A "file" URI gives a FilePartialSource
 * if the path is an existing regular file. An http or https URI needs the WebDAV client, a
 * ServerConfig from parseServerConfigFromUri (whose credentials mediaInfo.webDavCredentials can
 * replace) and a successful testConnection. An "smb" URI needs both the pool and the resolver.
 * Failures are logged and reported as a null result.
 */
package com.garretec.tv.data.subtitle

import android.net.Uri
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import timber.log.Timber
import java.io.File

/**
 * 根据 MediaInfo 选择正确的 PartialFileSource 实现。
 */
class FileSourceCreator(
    private val selectionId: String,
    private val mediaInfo: MediaInfo,
    private val webDavClient: WebDavClientImpl?,
    private val smbConnectionPool: SmbConnectionPool?,
    private val smbConfigResolver: SmbConfigResolver?
) {

    /**
     * 创建 FileSource
     *
     * @return FileSource 实例，如果无法创建则返回 null
     */
    suspend fun createFileSource(): PartialFileSource? {
        // The logs record only the redacted URI, whether userInfo is present and whether each
        // dependency is present, so credentials from the URI stay out of the log.
        Timber.d("[MovieHash][createFileSource] ========== CREATE FILE SOURCE START ==========")
        Timber.d("[MovieHash][createFileSource] selectionId = %s", selectionId)
        Timber.d("[MovieHash][createFileSource] mediaId = %s", mediaInfo.id)

        // ✅ 详细打印 URI 信息
        Timber.d("[MovieHash][createFileSource] URI Details:")
        Timber.d("[MovieHash][createFileSource]   uri(redacted) = %s", SubtitleUriFormatter.describeUri(mediaInfo.uri))
        Timber.d("[MovieHash][createFileSource]   uri.scheme = %s", mediaInfo.uri.scheme ?: "<null>")
        Timber.d("[MovieHash][createFileSource]   uri.host = %s", mediaInfo.uri.host ?: "<null>")
        // Uri.port is -1 when the URI has no explicit port, so -1 in this line means the default
        // port for the scheme.
        Timber.d("[MovieHash][createFileSource]   uri.port = %d", mediaInfo.uri.port)
        Timber.d("[MovieHash][createFileSource]   uri.path = %s", mediaInfo.uri.path ?: "<null>")
        Timber.d("[MovieHash][createFileSource]   uri.hasUserInfo = %s", (mediaInfo.uri.userInfo?.isNotEmpty() ?: false))
        Timber.d("[MovieHash][createFileSource]   uri.pathSegments = [%s]", mediaInfo.uri.pathSegments.joinToString(", "))

        // 打印 Dependencies 状态
        Timber.d("[MovieHash][createFileSource] Dependencies:")
        Timber.d("[MovieHash][createFileSource]   webDavClient = %s", webDavClient?.let { "AVAILABLE" } ?: "NULL")
        Timber.d("[MovieHash][createFileSource]   smbConnectionPool = %s", smbConnectionPool?.let { "AVAILABLE" } ?: "NULL")
        Timber.d("[MovieHash][createFileSource]   smbConfigResolver = %s", smbConfigResolver?.let { "AVAILABLE" } ?: "NULL")

        // 优先使用 mediaInfo.uri
        // 只有当 uri.scheme 为空时才尝试从 originalFileName 恢复
        val uri = when {
            // 情况 1：uri 本身有效（有 scheme）→ 直接使用
            mediaInfo.uri.scheme?.isNotEmpty() == true -> {
                // Any non-empty scheme wins, even one the when below does not support, and
                // originalFileName is then not consulted.
                mediaInfo.uri
            }

            // 情况 2:uri.scheme 为空 → 尝试从 originalFileName 重建
            mediaInfo.originalFileName.startsWith("http://") ||
            mediaInfo.originalFileName.startsWith("https://") -> {
                Timber.w("[MovieHash][createFileSource] ⚠️ URI scheme is null but originalFileName starts with http(s)")
                val raw = mediaInfo.originalFileName.substringBefore('?').substringBefore('#')
                val userInfoRegex = Regex("^([a-zA-Z][a-zA-Z0-9+.-]*://)[^/@]*@")
                val sanitized = userInfoRegex.replace(raw, "$1")
                Timber.w("[MovieHash][createFileSource] Attempting to re-parse from originalFileName: %s", sanitized)

                try {
                    val url = java.net.URL(mediaInfo.originalFileName)
                    val rebuiltUri = android.net.Uri.Builder()
                        .scheme(url.protocol)
                        .encodedAuthority(url.authority)
                        .encodedPath(url.path)
                        .build()
                    Timber.i("[MovieHash][createFileSource] ✅ URI repaired: scheme=%s, host=%s",
                        rebuiltUri.scheme, rebuiltUri.host)
                    rebuiltUri
                } catch (e: Exception) {
                    Timber.e(e, "[MovieHash][createFileSource] ❌ Failed to repair URI, using original")
                    mediaInfo.uri
                }
            }

            // 情况 3：既没有 scheme，也无法从 originalFileName 恢复 → 使用原始 uri
        else -> {
            // The scheme here is null or empty, so the when below reaches its unsupported branch
            // and the call returns null.
            mediaInfo.uri
        }
    }

        Timber.d("[MovieHash][createFileSource] Working URI: scheme=%s, host=%s",
            uri.scheme, uri.host)

        // Matching is exact and case-sensitive, so a scheme such as "HTTP" is treated as
        // unsupported.
        when (uri.scheme) {
            "file" -> {
                Timber.d("[MovieHash][createFileSource] Processing LOCAL file scheme")
                // A file URI without a path returns null straight away, without the closing log
                // lines.
                val path = uri.path ?: run {
                    return null
                }
                val file = File(path)

                Timber.d("[MovieHash][createFileSource]   file.path = %s", file.path)
                Timber.d("[MovieHash][createFileSource]   file.exists() = %b", file.exists())
                Timber.d("[MovieHash][createFileSource]   file.isFile() = %b", file.isFile)

                // A missing path or a directory does not return here. It falls through to the
                // shared null return at the end of the method.
                if (file.exists() && file.isFile) {
                    Timber.i("[MovieHash][createFileSource] ✅ LocalFileSource created successfully")
                    val result = FilePartialSource(file)
                    Timber.d("[MovieHash][createFileSource] ========== CREATE FILE SOURCE END ==========")
                    Timber.d("[MovieHash][createFileSource] Result: %s", "SUCCESS (" + result.javaClass.simpleName + ")")
                    return result
                } else {
                    Timber.w("[MovieHash][createFileSource] ❌ File does not exist or is not a file")
                }
            }

            "http", "https" -> {
                Timber.d("[MovieHash][createFileSource] Processing WEBDAV scheme: %s", uri.scheme)
                // The WebDAV client is required only for http and https, so a null client blocks
                // only this branch.
                val client = webDavClient ?: run {
                    Timber.e("[MovieHash][createFileSource] ❌ CRITICAL: webDavClient is NULL!")
                    Timber.e("[MovieHash][createFileSource] Cannot create WebDavFileSource without client")
                    return null
                }
                Timber.d("[MovieHash][createFileSource] webDavClient is available, proceeding...")

                // Parse URI to ServerConfig
                Timber.d("[MovieHash][createFileSource] Calling parseServerConfigFromUri()...")
                // The config is built from the working URI, which may be the one rebuilt from
                // originalFileName.
                val parsedConfig = parseServerConfigFromUri(uri)

                if (parsedConfig == null) {
                    Timber.e("[MovieHash][createFileSource] ❌ parseServerConfigFromUri() returned NULL")
                    Timber.e("[MovieHash][createFileSource] Cannot proceed without ServerConfig")
                    return null
                }

                // ✅ 优先使用 MediaInfo 中的 webDavCredentials
                val creds = mediaInfo.webDavCredentials
                // MediaInfo credentials replace the parsed ones only when their username is
                // non-empty, and then both fields are replaced. Example: creds ("alice", "") over
                // a URI with "bob:pw" give username "alice" and an empty password. The url is
                // never changed.
                val config = if (creds != null && creds.username.isNotEmpty()) {
                    Timber.i("[MovieHash][createFileSource] ✅ Using credentials from MediaInfo (priority)")
                    parsedConfig.copy(username = creds.username, password = creds.password)
                } else {
                    Timber.d("[MovieHash][createFileSource] Using credentials from URI parsing")
                    parsedConfig
                }

                Timber.d("[MovieHash][createFileSource] ✅ ServerConfig parsed successfully:")
                Timber.d("[MovieHash][createFileSource]   url = %s", config.url)
                // Only the length of each credential is logged, never its value.
                Timber.d("[MovieHash][createFileSource]   username = %s", if (config.username.isEmpty()) "<empty>" else "<set:" + config.username.length + " chars>")
                Timber.d("[MovieHash][createFileSource]   password = %s", if (config.password.isEmpty()) "<empty>" else "<set:" + config.password.length + " chars>")

                // Test connection before creating source
                try {
                    Timber.d("[MovieHash][createFileSource] Attempting WebDAV connection...")
                    Timber.d("[MovieHash][createFileSource]   Target URL: %s", config.url)
                    // Any exception from the connection test ends the call with null, so a WebDAV
                    // source is created only after the server has answered with this config.
                    client.testConnection(config)
                    Timber.i("[MovieHash][createFileSource] ✅ WebDAV connection SUCCESSFUL!")
                } catch (e: Exception) {
                    Timber.e(e, "[MovieHash][createFileSource] ❌ WebDAV connection FAILED!")
                    Timber.e("[MovieHash][createFileSource]   Exception type: %s", e.javaClass.simpleName)
                    Timber.e("[MovieHash][createFileSource]   Exception message: %s", e.message ?: "<no message>")
                    Timber.e("[MovieHash][createFileSource]   Stack trace: %s", e.stackTraceToString())
                    return null
                }

                Timber.i("[MovieHash][createFileSource] ✅ Creating WebDavFileSource...")
                // The source gets the working URI and the merged config, not mediaInfo.uri as
                // given.
                val result = WebDavSubtitleSource(
                    uri = uri,
                    client = client,
                    config = config,
                    selectionId = selectionId,
                    mediaId = mediaInfo.id
                )
                Timber.d("[MovieHash][createFileSource] ========== CREATE FILE SOURCE END ==========")
                Timber.d("[MovieHash][createFileSource] Result: %s", "SUCCESS (" + result.javaClass.simpleName + ")")
                return result
            }

            "smb" -> {
                Timber.d("[MovieHash][createFileSource] Processing SMB scheme")
                val pool = smbConnectionPool
                val resolver = smbConfigResolver

                // Both SMB dependencies must be present, and this branch parses no credentials.
                // The URI and resolver are handed on as they are.
                if (pool == null || resolver == null) {
                    Timber.e("[MovieHash][createFileSource] ❌ SMB URI detected but dependencies are null")
                    Timber.e("[MovieHash][createFileSource]   smbConnectionPool = %s", pool?.let { "AVAILABLE" } ?: "NULL")
                    Timber.e("[MovieHash][createFileSource]   smbConfigResolver = %s", resolver?.let { "AVAILABLE" } ?: "NULL")
                    Timber.d("[MovieHash][createFileSource] ========== CREATE FILE SOURCE END ==========")
                    Timber.d("[MovieHash][createFileSource] Result: %s", "NULL (FAILED)")
                    return null
                }

                Timber.i("[MovieHash][createFileSource] ✅ Creating SmbFileSource...")
                // Unlike the WebDAV branch, no connection is tested before the SMB source is
                // created.
                val result = SmbSubtitleFileSource(
                    uri = uri,
                    smbConnectionPool = pool,
                    smbConfigResolver = resolver,
                    selectionId = selectionId,
                    mediaId = mediaInfo.id
                )
                Timber.d("[MovieHash][createFileSource] ========== CREATE FILE SOURCE END ==========")
                Timber.d("[MovieHash][createFileSource] Result: %s", "SUCCESS (" + result.javaClass.simpleName + ")")
                return result
            }

            else -> {
                // This covers a null or empty scheme as well as any other unsupported one.
                Timber.e("[MovieHash][createFileSource] ❌ UNSUPPORTED URI SCHEME: %s", uri.scheme ?: "<null>")
                Timber.e("[MovieHash][createFileSource] Supported schemes: file, http, https, smb")
            }
        }

        // Reached only when a file URI names a missing path or a non-file, or when the scheme is
        // unsupported.
        Timber.d("[MovieHash][createFileSource] ========== CREATE FILE SOURCE END ==========")
        Timber.d("[MovieHash][createFileSource] Result: %s", "NULL (FAILED)")
        return null
    }

    /**
     * 从 URI 解析 WebDAV 服务器配置（基础地址、WebDAV 根路径和 userInfo 中的凭据）。
     *
     * @return 解析失败时返回 null
     */
    private fun parseServerConfigFromUri(uri: Uri): ServerConfig? {
        Timber.d("[MovieHash][parseServerConfig] ========== PARSE SERVER CONFIG START ==========")
        Timber.d("[MovieHash][parseServerConfig] Input URI: %s", SubtitleUriFormatter.describeUri(uri))

        // Any exception during parsing lands in the catch and yields
        // null. The early return for a missing host also yields null.
        return try {
            // encodedUserInfo keeps %XX escapes, so the split on ':' below runs before decoding.
            // An escaped colon (%3A) therefore stays inside the username.
            val userInfo = uri.encodedUserInfo
            Timber.d("[MovieHash][parseServerConfig] hasUserInfo = %s", !userInfo.isNullOrEmpty())

            // This return exits parseServerConfigFromUri itself with null, not just the run block.
            val host = uri.host ?: run {
                Timber.e("[MovieHash][parseServerConfig] ❌ uri.host is NULL, cannot parse")
                return null
            }
            Timber.d("[MovieHash][parseServerConfig] host = %s", host)

            val port = uri.port
            Timber.d("[MovieHash][parseServerConfig] port = %d", port)

            val scheme = uri.scheme
            val portPart = if (port != -1) ":$port" else ""
            val base = scheme + "://" + host + portPart
            Timber.d("[MovieHash][parseServerConfig] base = %s", base)

            val firstSegment = uri.pathSegments.firstOrNull()
            Timber.d("[MovieHash][parseServerConfig] firstSegment = %s", firstSegment ?: "<null>")
            val webDavRoot = if (firstSegment == "dav" || firstSegment == "webdav") {
                Timber.d("[MovieHash][parseServerConfig] Detected WebDAV root: /%s", firstSegment)
                "/$firstSegment"
            } else {
                Timber.d("[MovieHash][parseServerConfig] No WebDAV root detected, using empty string")
                ""
            }

            val baseUrl = base + webDavRoot
            Timber.d("[MovieHash][parseServerConfig] baseUrl = %s", baseUrl)

            // Credentials are read only when userInfo contains ':', so a bare "user@" yields an
            // empty username and password. limit = 2 keeps any later colons inside the password.
            // Uri.decode turns %XX escapes into characters and leaves '+' as it is.
            val (username, password) = if (!userInfo.isNullOrEmpty() && userInfo.contains(":")) {
                Timber.d("[MovieHash][parseServerConfig] Parsing credentials from userInfo...")
                val parts = userInfo.split(":", limit = 2)
                // Example: userInfo "bob:p%40ss:x" splits into "bob" and "p%40ss:x", which decode
                // to username "bob" and password "p@ss:x".
                val user = Uri.decode(parts.getOrNull(0) ?: "")
                val pass = Uri.decode(parts.getOrNull(1) ?: "")
                Timber.d(
                    "[MovieHash][parseServerConfig] Credentials found: username=%s, password=%s",
                    if (user.isEmpty()) "<empty>" else "<set:" + user.length + " chars>",
                    if (pass.isEmpty()) "<empty>" else "<set:" + pass.length + " chars>"
                )
                user to pass
            } else {
                Timber.w("[MovieHash][parseServerConfig] ⚠️ No credentials in URI, using empty strings")
                "" to ""
            }

            val config = ServerConfig(baseUrl, username, password)
            Timber.i("[MovieHash][parseServerConfig] ✅ ServerConfig created successfully")
            Timber.d("[MovieHash][parseServerConfig] ========== PARSE SERVER CONFIG END ==========")
            config
        } catch (e: Exception) {
            // Parsing failures are absorbed here, so createFileSource sees only null and logs that
            // no ServerConfig could be built.
            Timber.e(e, "[MovieHash][parseServerConfig] ❌ Exception during parsing!")
            Timber.e("[MovieHash][parseServerConfig]   Exception type: %s", e.javaClass.simpleName)
            Timber.e("[MovieHash][parseServerConfig]   Exception message: %s", e.message ?: "<no message>")
            Timber.e("[MovieHash][parseServerConfig]   URI: %s", SubtitleUriFormatter.describeUri(uri))
            Timber.d("[MovieHash][parseServerConfig] ========== PARSE SERVER CONFIG END (FAILED) ==========")
            null
        }
    }

}
