/*
 * Exercises WebDavClientImpl against the WebDAV server from LocalHosts. It tests the connection,
 * lists directories with headRequest, reads a byte range and a HEAD, and checks the error for a
 * wrong password. testConnection runs first, because the later calls pass only paths and rely on
 * the base URL the client connected to.
 */
package com.garretec.tv.data.network.webdav

import java.net.ConnectException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.LocalHosts

@RunWith(RobolectricTestRunner::class)
class WebDavClientTest {
    private val client = WebDavClientImpl(OkHttpClient())
    private val host = LocalHosts.webDavUrl.removePrefix("http://").substringBefore(':')
    private val port = LocalHosts.webDavUrl.substringAfterLast(':').substringBefore('/').toInt()
    private fun server(password: String) =
        WebDavServer("NAS", "http", host, port, "/dav", LocalHosts.user, password).buildUrl()

    @Test
    fun connectsListsFoldersAndReadsRanges() = runBlocking {
        val baseUrl = client.testConnection(server(LocalHosts.USER_PASSWORD))
        // The returned base may end with a slash, so it is trimmed before the comparison; the URL
        // itself is the failure message.
        assertTrue(baseUrl, baseUrl.trimEnd('/') == LocalHosts.webDavUrl)

        // An empty path lists the root; comparing as a set ignores listing order.
        val root = client.headRequest("")
        assertEquals(setOf("Movies", "Shows", "notes.txt"), root.map { it.name }.toSet())
        assertTrue(root.single { it.name == "Movies" }.isDirectory)

        val movies = client.headRequest("/dav/Movies")
        val sintel = movies.single { it.name == "Sintel.2010.720p.mp4" }
        assertEquals("/dav/Movies/Sintel.2010.720p.mp4", sintel.path)
        assertEquals(120_000L, sintel.size)

        val bytes = LocalHosts.files.getValue("Movies/Big Buck Bunny (2008)/Big.Buck.Bunny.2008.1080p.mkv")
        val url = client.normalizeUrl("/dav/Movies/Big Buck Bunny (2008)/Big.Buck.Bunny.2008.1080p.mkv")
        // The inclusive range 1000-1999 is 1000 bytes, matched against copyOfRange(1000, 2000),
        // whose end is exclusive; 206 is Partial Content.
        client.rangeRequest(url, "bytes=1000-1999").use { response ->
            assertEquals(206, response.code)
            assertArrayEquals(bytes.copyOfRange(1000, 2000), response.body!!.bytes())
        }
        // The Content-Length of the single HEAD must equal the size of the whole file.
        client.headRequestOnce(url).use { assertEquals(bytes.size.toString(), it.header("Content-Length")) }
    }

    @Test
    fun wrongPasswordIsRefusedWithTheCodesMessage() = runBlocking {
        try {
            client.testConnection(server("wrong"))
            fail("connected with a wrong password")
        } catch (e: ConnectException) {
            // A wrong password surfaces as ConnectException, with the client's message carrying
            // the 401 status.
            assertEquals("认证失败 (401)", e.message)
        }
    }
}
