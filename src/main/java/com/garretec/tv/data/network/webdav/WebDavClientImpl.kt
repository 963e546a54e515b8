/*
 * Talks to a WebDAV server over OkHttp. It checks that a URL answers a PROPFIND, lists the
 * children of a collection, and builds playable URLs with the credentials embedded. The stored
 * ServerConfig supplies the Basic credentials for each request, so it must be assigned before
 * checkConnection or getDirectoryListing runs. getDirectoryListing sends the request and streams
 * the reply into parseItems, which turns each response element into a WebDavFile and uses
 * parseHttpDate for its dates. Network failures surface as exceptions, while XML failures are
 * logged and yield empty or partial results.
 */
package com.garretec.tv.data.network.webdav

import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.net.ConnectException
import java.net.URLDecoder
import java.net.URLEncoder
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import timber.log.Timber

class WebDavClientImpl(internal val okHttpClient: OkHttpClient) : WebDavClient {

    /**
     * Read by checkConnection, getDirectoryListing and normalizeUrl. The first two read it without
     * a guard, so calling them before it is assigned throws UninitializedPropertyAccessException;
     * normalizeUrl checks isInitialized first.
     */
    internal lateinit var config: ServerConfig

    override suspend fun testConnection(config: ServerConfig): ConnectionTestResult = withContext(Dispatchers.IO) {
        // Stored before the check runs, so config stays set even when the connection test
        // fails; the URL that answered is returned, a failure is thrown.
        retryConnect(config)
    }

    override suspend fun headRequest(path: String): List<WebDavFile> = listDirectory(path)

    /**
     * Returns normally only when the PROPFIND succeeds and signals every other outcome by
     * throwing, so callers treat the absence of an exception as a working endpoint.
     */
    internal fun checkConnection(url: String) {
        val xmlBody = """<?xml version="1.0" encoding="utf-8"?>
            <D:propfind xmlns:D="DAV:">
                <D:prop>
                    <D:resourcetype/>
                </D:prop>
            </D:propfind>"""

        val requestBuilder = Request.Builder()
            .url(url)
            .method("PROPFIND", xmlBody.toRequestBody("application/xml".toMediaType()))
            .header("Depth", "0") // We just want to check if the resource exists/is accessible
            .header("Authorization", Credentials.basic(config.username, config.password))
            .header("Content-Type", "application/xml; charset=utf-8")
            .header("User-Agent", "Jellyfin-AndroidTV/1.0")

        // Set timeout for connection test
        val client = okHttpClient.newBuilder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()

        // Runs on a client derived from okHttpClient with 8-second connect and read timeouts, so
        // an unreachable host fails quickly; use closes the response whichever branch throws.
        client.newCall(requestBuilder.build()).execute().use { response ->
            if (!response.isSuccessful) {
                val errorBody = response.body?.string() ?: ""
                Timber.w("WebDAV connection failed: ${response.code} ${response.message} Body: $errorBody")
                
                // 401 and 403 become ConnectException and 404 becomes UnknownHostException, so
                // callers can tell authentication problems from path problems by exception type;
                // 405 and every other failing code become IOException.
                when (response.code) {
                    401 -> throw ConnectException("认证失败 (401)")
                    403 -> throw ConnectException("拒绝访问 (403)")
                    404 -> throw UnknownHostException("路径不存在 (404): $errorBody")
                    405 -> {
                        // 405 Method Not Allowed often means the URL is a web page, not a WebDAV endpoint
                        // Check if it's a web page by trying a HEAD request
                        var isWebPage = false
                        // The HEAD probe only decides which 405 message is thrown: a 2xx answer
                        // means the URL serves content without speaking WebDAV, while a non-2xx
                        // answer or any exception from the probe falls through to the generic 405
                        // message.
                        try {
                            val getRequest = Request.Builder()
                                .url(url)
                                .head()
                                .header("Authorization", Credentials.basic(config.username, config.password))
                                .header("User-Agent", "Jellyfin-AndroidTV/1.0")
                                .build()
                            okHttpClient.newCall(getRequest).execute().use { getResponse ->
                                if (getResponse.isSuccessful) {
                                    isWebPage = true
                                }
                            }
                        } catch (e: Exception) {
                            // Ignore, default to description based on 405
                        }
                        
                        if (isWebPage) {
                            throw IOException("该地址是普通网页而非WebDAV端点 (405)。如果您使用的是AList，请将路径改为 /dav（例如 http://IP:5244/dav）")
                        } else {
                            throw IOException("方法不支持 (405). WebDAV可能未启用或路径错误。如果使用AList，WebDAV路径通常是 /dav")
                        }
                    }
                    else -> throw IOException("连接失败 (${response.code}): $errorBody")
                }
            } else {
                Timber.d("WebDAV connection successful to $url")
            }
        }
    }

    /**
     * Without a stored config the path comes back unchanged and only an error is logged, so
     * callers get a bare path rather than an exception.
     */
    override fun normalizeUrl(path: String): String {
        if (!::config.isInitialized) {
            Timber.e("WebDavClient: getStreamUrl called before connect() and no config provided!")
            return path
        }
        return buildStreamUrl(path, config)
    }

    internal fun buildStreamUrl(path: String, cfg: ServerConfig): String {
        val baseUrl = cfg.url.removeSuffix("/")
        val baseUri = try { java.net.URI(baseUrl) } catch (e: Exception) { null }
        val basePath = baseUri?.path?.trim('/') ?: ""
        var relativePath = path.trim('/')
        
        // If path already starts with the base path segments, trim them
        if (basePath.isNotEmpty() && relativePath.startsWith(basePath)) {
            // Requiring an exact match or a following slash stops a base of "dav" from trimming
            // the start of a sibling path such as "davfiles/x".
            if (relativePath == basePath || relativePath.startsWith("$basePath/")) {
                relativePath = relativePath.removePrefix(basePath).trim('/')
            }
        }

        try {
            // URLEncoder produces form encoding, where a space becomes "+"; swapping that for
            // "%20" gives path-style encoding, and a literal plus was already encoded as "%2B", so
            // it is unaffected.
            val encodedUser = java.net.URLEncoder.encode(cfg.username, "UTF-8").replace("+", "%20")
            val encodedPass = java.net.URLEncoder.encode(cfg.password, "UTF-8").replace("+", "%20")

            val segments = relativePath.split("/").filter { it.isNotEmpty() }
            val pathPart = segments.joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }

            val schemeRegex = Regex("^[Hh][Tt][Tt][Pp][Ss]?://")
            // The scheme is lowercased before the credentials are spliced in after "://"; a base
            // URL with no "://" gets no credentials at all.
            val urlWithAuth = schemeRegex.replace(baseUrl) { it.value.lowercase() }
                .replace("://", "://$encodedUser:$encodedPass@")
            val finalUrl = if (pathPart.isNotEmpty()) "$urlWithAuth/$pathPart" else urlWithAuth
            Timber.i("🎬 [WebDAV] Generated stream URL: ${finalUrl.replace("$encodedUser:$encodedPass@", "")}")
            return finalUrl
        } catch (e: Exception) {
            Timber.e(e, "Failed to generate stream URL")
            return "$baseUrl/$relativePath"
        }
    }

    /**
     * A Depth 1 PROPFIND returns the collection itself plus its immediate children. A non-2xx
     * status or a missing body throws IOException, whereas malformed XML only yields an empty or
     * partial list from parseItems.
     */
    suspend fun getDirectoryListing(url: String): List<WebDavFile> = withContext(Dispatchers.IO) {
        // Ensure URL cleaning is consistent
        val targetUrl = if (!url.endsWith("/")) "$url/" else url

        val xmlBody = """<?xml version="1.0" encoding="utf-8"?>
            <D:propfind xmlns:D="DAV:">
                <D:prop>
                    <D:resourcetype/>
                    <D:getcontentlength/>
                    <D:getlastmodified/>
                    <D:displayname/>
                </D:prop>
            </D:propfind>"""

        val requestBuilder = Request.Builder()
            .url(targetUrl)
            .method("PROPFIND", xmlBody.toRequestBody("application/xml".toMediaType()))
            .header("Depth", "1")
            .header("Authorization", Credentials.basic(config.username, config.password))
            .header("Content-Type", "application/xml; charset=utf-8")
            .header("User-Agent", "Jellyfin-AndroidTV/1.0")
            .build()

        okHttpClient.newCall(requestBuilder).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Unexpected code $response")
            }

            val responseBody = response.body ?: throw IOException("Empty response body")
            
            // targetUrl, with its trailing slash added, is what parseItems compares each href
            // against to drop the collection's own entry.
            parseItems(responseBody.byteStream(), targetUrl, config)
        }
    }


    /**
     * Parses a PROPFIND XML response into WebDavFile objects using robust XPath passing.
     * Filters out the root directory itself.
     */
    internal fun parseItems(inputStream: InputStream, targetUrl: String, cfg: ServerConfig): List<WebDavFile> {
        // Whatever was appended before a failure is still returned. A parse error on the whole
        // document is logged and leaves the list empty, and a failing single response is logged
        // and skipped.
        val items = mutableListOf<WebDavFile>()
        try {
            val dbFactory = DocumentBuilderFactory.newInstance()
            dbFactory.isNamespaceAware = true
            // Refuse DOCTYPE declarations so no external entities are resolved
            runCatching { dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
            val dBuilder = dbFactory.newDocumentBuilder()
            val doc = dBuilder.parse(inputStream)
            val xPath = XPathFactory.newInstance().newXPath()
            
            // Use local-name() to handle any prefix (D:response, ns0:response, etc.)
            val nodes = xPath.evaluate("//*[local-name()='response']", doc, XPathConstants.NODESET) as NodeList
            
            // Better URI-aware path extraction
            val targetPathRaw = try {
                val uri = java.net.URI(targetUrl)
                if (uri.isAbsolute) uri.path else targetUrl
            } catch (e: Exception) { targetUrl }
            val requestPath = targetPathRaw.trim('/').replace("//", "/")
            
            Timber.d("Parsing WebDAV. RequestPath: '$requestPath' (TargetUrl: $targetUrl)")

            for (i in 0 until nodes.length) {
                val node = nodes.item(i)
                
                try {
                    // Extract elements using XPath relative to the 'response' node
                    // Using local-name() to ignore namespaces completely
                    fun readText(localName: String): String {
                        // Use .// to allow finding nested nodes
                        val expr = ".//*[local-name()='$localName']"
                        // The XPath string value of an empty node-set is "", so a missing property
                        // reads as an empty string rather than failing.
                        return xPath.evaluate(expr, node, XPathConstants.STRING) as String
                    }

                    val hrefRaw = readText("href")
                    if (hrefRaw.isBlank()) continue

                    // URLDecoder treats "+" as a space, but in a URL path it is a literal plus.
                    // Turning it into "%2B" first preserves it, so "/dav/A+B%20C.mkv" decodes to
                    // "/dav/A+B C.mkv".
                    val href = URLDecoder.decode(hrefRaw.replace("+", "%2B"), "UTF-8")
                    var displayName = readText("displayname")
                    
                    // Check for <D:collection/> existence
                    val collectionNodes = xPath.evaluate(
                        "count(.//*[local-name()='resourcetype']/*[local-name()='collection'])", 
                        node, 
                        XPathConstants.NUMBER
                    )
                    // Only a collection element nested inside resourcetype marks a directory; an
                    // empty resourcetype means a file.
                    val isDirectory = (collectionNodes as Double) > 0.0

                    val contentLength = readText("getcontentlength")
                    val lastModifiedStr = readText("getlastmodified")
                    
                    // Path filtering
                    // Robust path extraction for matching
                    val hrefPath = try {
                        val uri = java.net.URI(href)
                        if (uri.isAbsolute) uri.path else href
                    } catch (e: Exception) { href }
                    
                    val normalizedHref = hrefPath.trim('/').replace("//", "/")
                    
                    // Equal paths mean this entry is the listed collection itself, which a Depth 1
                    // request returns alongside its children.
                    if (normalizedHref == requestPath) {
                        continue
                    }
                    
                    val name = if (displayName.isNotBlank()) {
                        displayName
                    } else {
                        // Without a displayname, the last path segment names the item, so
                        // "dav/Movies" gives "Movies"; a path with no slash is used whole.
                        normalizedHref.substringAfterLast("/", normalizedHref)
                    }

                    if (name.isBlank()) continue

                    val size = contentLength.toLongOrNull() ?: 0L
                    val lastModified = parseHttpDate(lastModifiedStr)
                    
                    // Enhanced Debug Logging
                    if (name.contains("地") || name.contains("\u9366")) {
                        Timber.d("Found Potential Item: $name (Path: $href)")
                    }
                    
                    // Extract base path from configuration URL (e.g. "/webdav" or "/")
                    val configPath = try {
                        java.net.URI(cfg.url).path ?: ""
                    } catch (e: Exception) { "" }
                    
                    // Construct local absolute path
                    // If href is "/movie.mp4" and configPath is "/dav", result "/dav/movie.mp4"
                    val finalPath = if (hrefPath.startsWith(configPath)) {
                        hrefPath
                    } else {
                        // An href outside the configured base path is placed under it. Removing
                        // the base's trailing slash and the href's leading slash leaves exactly
                        // one slash between them, so "/movie.mp4" under "/dav" becomes
                        // "/dav/movie.mp4".
                        val base = configPath.removeSuffix("/")
                        val relative = hrefPath.removePrefix("/")
                        "$base/$relative"
                    }.let { if (!it.startsWith("/")) "/$it" else it }

                    items.add(
                        WebDavFile(
                            name = name,
                            path = finalPath, 
                            isDirectory = isDirectory,
                            size = size,
                            lastModified = lastModified
                        )
                    )
                    
                } catch (e: Exception) {
                    // Ignore malformed items
                    Timber.w(e, "Error parsing item index $i")
                }
            }
            
        } catch (e: Exception) {
            Timber.e(e, "Error parsing WebDAV response XML")
        }
        return items
    }

    /**
     * Reads the first getcontentlength, getlastmodified and prop/resourcetype found anywhere in
     * the document. Each key is set only when its element exists, and isCollection holds "true" or
     * "false" as text; a document that fails to parse gives an empty map.
     */
    internal fun parsePropfindResponse(xml: String): Map<String, String> {
        val properties = mutableMapOf<String, String>()

        try {
            val factory = DocumentBuilderFactory.newInstance()
            // Refuse DOCTYPE declarations so no external entities are resolved
            runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
            val builder = factory.newDocumentBuilder()
            val document = builder.parse(InputSource(StringReader(xml)))
            
            val xpath = XPathFactory.newInstance().newXPath()
            
            // Helper for getting text content safely
            fun getText(expression: String): String? {
                 val node = xpath.evaluate(expression, document, XPathConstants.NODE) as? Node
                 // A null result means the element was absent, which keeps its key out of the map;
                 // a present element yields its text, which may be empty.
                 return node?.let { it.textContent ?: "" }
            }

            // Use local-name() to be robust against namespace prefixes (D:, ns0:, etc.)
            val contentLength = getText("//*[local-name()='getcontentlength']")
            if (contentLength != null) properties["getcontentlength"] = contentLength

            val lastModified = getText("//*[local-name()='getlastmodified']")
            if (lastModified != null) properties["getlastmodified"] = lastModified

            // Check for collection using XPath
            // Looking for <resourcetype><collection/></resourcetype>
            // Node representing resourcetype is D:resourcetype
            val resourceTypeNode = xpath.evaluate("//*[local-name()='prop']/*[local-name()='resourcetype']", document, XPathConstants.NODE) as? Node
            if (resourceTypeNode != null) {
                val collectionNodes = xpath.evaluate("count(.//*[local-name()='collection'])", resourceTypeNode, XPathConstants.NUMBER)
                val isCollection = (collectionNodes as Double) > 0.0
                properties["isCollection"] = isCollection.toString()
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse PROPFIND response")
        }

        return properties
    }

    /**
     * Tries each layout in order with Locale.US, so English day and month names parse whatever the
     * device locale. The first layout that parses wins, and a string none of them accepts,
     * including an empty one, gives 0.
     */
    private fun parseHttpDate(dateStr: String): Long {
        // HTTP Date format: Sun, 06 Nov 1994 08:49:37 GMT
        return try {
            val formats = listOf(
                "EEE, dd MMM yyyy HH:mm:ss zzz",
                "EEEE, dd-MMM-yy HH:mm:ss zzz",
                "EEE MMM dd HH:mm:ss yyyy"
            )
            
            for (format in formats) {
                try {
                    val sdf = SimpleDateFormat(format, Locale.US)
                    // SimpleDateFormat.parse throws ParseException when the text does not fit, and
                    // the inner catch turns that into a try of the next layout.
                    return sdf.parse(dateStr)?.time ?: 0L
                } catch (e: Exception) {
                    // Try next format
                }
            }
            0L
        } catch (e: Exception) {
             Timber.w(e, "Failed to parse last modified date: $dateStr")
            0L
        }
    }
}
