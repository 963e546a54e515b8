/*
 * Runs SmbConnectionPool against the SMB share that LocalHosts describes. It lists directories,
 * leases a share and reads a byte range from a file, and it checks the errors for a wrong password
 * and a missing share. The pool is shared by all of a test's calls and closed after each test.
 */
package com.garretec.tv.data.network.smb

import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.LocalHosts

@RunWith(RobolectricTestRunner::class)
class SmbConnectionPoolTest {
    /**
     * Through SupervisorJob, a failing child coroutine does not cancel the scope the pool works
     * in.
     */
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))
    private fun config(password: String = LocalHosts.USER_PASSWORD, share: String = LocalHosts.SMB_SHARE) =
        SmbConfig("127.0.0.1", LocalHosts.smbPort, share, LocalHosts.user, password, "WORKGROUP")

    @After
    fun close() = pool.close()

    @Test
    fun listsTheShareAndLeasesItForReading() = runBlocking {
        val root = pool.listFiles(config(), "/")
        // The listing is compared as an ordered list, so the pool's order matters; root[0] is
        // Movies.
        assertEquals(listOf("Movies", "Shows", "notes.txt"), root.map { it.name })
        assertTrue(root[0].isDirectory)
        val movies = pool.listFiles(config(), "/Movies")
        assertEquals("/Movies/Sintel.2010.720p.mp4", movies.last().path)
        assertEquals(120_000L, movies.last().size)

        val bytes = LocalHosts.files.getValue("Shows/Dark Hollow/Season 1/Dark.Hollow.S01E01.mkv")
        // use closes the lease when the block ends, even when an assertion inside it fails.
        pool.acquireShareLease(config()).use { lease ->
            // A sidecar looked up beside it that is not there fails alone: the leased share still reads.
            val sidecar = runCatching {
                pool.withShare(config()) {
                    it.openFile("Shows/Dark Hollow/Season 1/Dark.Hollow.S01E01.srt", setOf(AccessMask.GENERIC_READ), null,
                        setOf(SMB2ShareAccess.FILE_SHARE_READ), SMB2CreateDisposition.FILE_OPEN, null).close()
                }
            }
            assertTrue(sidecar.isFailure)
            lease.share.openFile(
                "Shows/Dark Hollow/Season 1/Dark.Hollow.S01E01.mkv", setOf(AccessMask.GENERIC_READ), null,
                setOf(SMB2ShareAccess.FILE_SHARE_READ), SMB2CreateDisposition.FILE_OPEN, null
            ).use { file ->
                val buffer = ByteArray(500)
                // A read at offset 4000 must fill all 500 bytes, and they must equal bytes 4000 to
                // 4499 of the file's known contents.
                assertEquals(500, file.read(buffer, 4000L))
                assertArrayEquals(bytes.copyOfRange(4000, 4500), buffer)
            }
        }
    }

    @Test
    fun wrongPasswordOrShareFails() = runBlocking {
        try {
            pool.listFiles(config(password = "wrong"), "/")
            fail("listed with a wrong password")
        } catch (e: SmbException.AuthenticationFailed) {
            // A wrong password surfaces as SmbException.AuthenticationFailed, and its message
            // names the user.
            assertEquals("Failed to authenticate user ${LocalHosts.user}", e.message)
        }
        try {
            pool.listFiles(config(share = "nothere"), "/")
            fail("listed a missing share")
        } catch (e: Exception) {
            // The missing share is checked only by message: any exception type passes if its
            // message contains BAD_NETWORK_NAME, and a null message throws instead.
            assertTrue(e.toString(), e.message!!.contains("BAD_NETWORK_NAME"))
        }
    }
}
