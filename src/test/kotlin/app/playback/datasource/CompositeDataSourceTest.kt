/*
 * Reads files through CompositeDataSourceFactory from a WebDAV server and an SMB share reached on
 * loopback. Each result is compared with the expected bytes that LocalHosts.files holds for the
 * same path. Each streaming test reads a whole file, then a range that must equal
 * copyOfRange(position, position + length). The factory combines an HTTP data source factory, the
 * SMB connection pool, and a config resolver over the stored credentials and the app database.
 * After each test the SMB cache is cleared before the pool is closed.
 */
package app.playback.datasource

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.util.toUri
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FakeAndroidKeyStore
import testing.LocalHosts

@RunWith(RobolectricTestRunner::class)
class CompositeDataSourceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The pool gets a scope of its own with a SupervisorJob; it is closed in the After method.
     */
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))
    /**
     * FakeAndroidKeyStore.install() runs inside also, so the fake key store is in place before the
     * credentials repository is constructed.
     */
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val factory = CompositeDataSourceFactory(
        DefaultHttpDataSource.Factory(), pool,
        SmbConfigResolver(credentials, AppDatabase.getDatabase(context).mediaSourceDao()), context,
    )

    @After
    fun close() {
        // The cached SMB data sources are dropped first, then the pool their connections come
        // from.
        factory.clearSmbCache()
        pool.close()
    }

    private fun read(source: DataSource, spec: DataSpec): ByteArray {
        val out = ByteArrayOutputStream()
        // A DataSpec with no length reads to the end of the file; one built with setLength stops
        // after that many bytes.
        source.open(spec)
        try {
            val buffer = ByteArray(7000)
            while (true) {
                // A negative count marks end of input; any other count, including zero, is written
                // out and the loop reads again.
                val n = source.read(buffer, 0, buffer.size)
                if (n < 0) break
                out.write(buffer, 0, n)
            }
        } finally {
            // close runs in finally, so a failed read still releases the source and the same
            // object can be opened again by the next read.
            source.close()
        }
        return out.toByteArray()
    }

    private fun range(uri: String, position: Long, length: Long) =
        DataSpec.Builder().setUri(uri.toUri()).setPosition(position).setLength(length).build()

    @Test
    fun webDavFileStreamsWithBasicAuthRangesIncluded() {
        val path = "Movies/Big Buck Bunny (2008)/Big.Buck.Bunny.2008.1080p.mkv"
        val client = WebDavClientImpl(OkHttpClient())
        // testConnection suspends, so runBlocking waits for it before normalizeUrl turns the
        // "/dav/..." path into the full URL.
        runBlocking { client.testConnection(ServerConfig(LocalHosts.webDavUrl, LocalHosts.user, LocalHosts.USER_PASSWORD)) }
        val url = client.normalizeUrl("/dav/$path")
        // The Authorization header is given to the factory rather than to one source, and the
        // source created below must send it on both reads.
        factory.proxyDefaultRequestProperties(mapOf("Authorization" to Credentials.basic(LocalHosts.user, LocalHosts.USER_PASSWORD)))

        val bytes = LocalHosts.files.getValue(path)
        val source = factory.createDataSource()
        assertArrayEquals(bytes, read(source, DataSpec(url.toUri())))
        // Range example: position 123_456 with length 10_000 must equal bytes 123_456 up to
        // 133_456, with the end exclusive.
        assertArrayEquals(bytes.copyOfRange(123_456, 133_456), read(source, range(url, 123_456, 10_000)))
    }

    @Test
    fun smbFileStreamsThroughCompositeToSmbDataSource() {
        val path = "Shows/Dark Hollow/Season 1/Dark.Hollow.S01E02.mkv"
        // The credentials are saved under the id that the URI's sourceId query parameter names,
        // and the resolver finds them by that id.
        credentials.saveSmbCredentials("smb-source", LocalHosts.user, LocalHosts.USER_PASSWORD)
        val uri = "smb://127.0.0.1:${LocalHosts.smbPort}/${LocalHosts.SMB_SHARE}/$path?sourceId=smb-source"

        val bytes = LocalHosts.files.getValue(path)
        val source = factory.createDataSource()
        assertArrayEquals(bytes, read(source, DataSpec(uri.toUri())))
        assertArrayEquals(bytes.copyOfRange(40_000, 41_500), read(source, range(uri, 40_000, 1_500)))
        // The next player's source reuses the cached SmbDataSource and its share lease.
        assertArrayEquals(bytes.copyOfRange(94_000, 95_000), read(factory.createDataSource(), range(uri, 94_000, 1_000)))
    }

    @Test
    fun smbSourceWithoutStoredCredentialsFailsToOpen() {
        val uri = "smb://127.0.0.1:${LocalHosts.smbPort}/${LocalHosts.SMB_SHARE}/notes.txt?sourceId=unknown"
        try {
            factory.createDataSource().open(DataSpec(uri.toUri()))
            fail("opened without credentials")
        } catch (e: IOException) {
            // The exact message is asserted, so the wording of this IOException is part of what
            // the test fixes.
            assertEquals("SMB error: Credentials not found for source: unknown", e.message)
        }
    }
}
