/*
 * Runs a WebDAV source and an SMB source through MediaSourceRepositoryImpl over a restarted
 * database. NetworkCredentialsRepository keeps their logins apart from the source rows. Both
 * sources are added and listed, found again by their server, and one is renamed. That source is
 * then removed with updateSourceFolder, which must take its media rows and password while the
 * other source and its SMB login stay.
 */
package com.garretec.tv.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaSourceRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun sourceIsAddedListedEditedAndDeletedWithItsCredentials() = runBlocking {
        val database = restartDatabase(context)
        val credentials = NetworkCredentialsRepository(context)
        // The repository gets the same credentials store the test writes to, so the checks after
        // the removal see what it cleared.
        val repository = MediaSourceRepositoryImpl(database, credentials)

        val webDav = MediaSourceEntity(
            id = "dav1", name = "Home DAV", type = SourceType.WEBDAV,
            baseUrl = "http://nas.local:8080/dav", normalizedPath = "/", credentials = null
        )
        repository.saveMediaSource(webDav)
        credentials.saveCredentials("dav1", "alice", "s3cret")
        // An SMB source is built from host, port and share name rather than from a base URL.
        repository.addNetworkSource(id = "smb1", name = "Share", serverHost = "10.0.0.5", port = 445, shareName = "films")
        credentials.saveSmbCredentials("smb1", "bob", "pw")

        assertEquals(setOf("dav1", "smb1"), repository.allSources.first().map { it.id }.toSet())
        assertEquals(2, repository.countMediaSources())
        // The same server is recognised as a duplicate before a second save.
        assertEquals("dav1", repository.renameMediaSource("http://nas.local:8080/dav")?.id)
        // SMB sources are matched on host, port and share together.
        assertEquals("smb1", repository.updateSourceAuth("10.0.0.5", 445, "films")?.id)
        // The password is readable before the removal, so the empty string read later shows that
        // the removal cleared it.
        assertEquals("s3cret", credentials.getPassword("dav1"))

        repository.updateMediaSource(webDav.copy(name = "Living room"))
        assertEquals("Living room", repository.getSourceById("dav1")?.name)

        // A file row is inserted straight through the DAO, so the removal is checked against media
        // that belongs to dav1.
        database.mediaDao().insertAll(listOf(MediaEntity(localPath = "/dav/Heat.mkv", sourceId = "dav1", title = "Heat", mediaType = "movie")))
        repository.updateSourceFolder("dav1")

        assertNull(repository.getSourceById("dav1"))
        // The IncludingHidden query is used so that hidden rows of dav1 would also show if any
        // were left.
        assertEquals(emptyList<MediaEntity>(), database.mediaDao().getFilesBySourceIdIncludingHidden("dav1"))
        // A missing password reads back as an empty string, not null.
        assertEquals("", credentials.getPassword("dav1"))
        assertEquals(listOf("smb1"), repository.allSources.first().map { it.id })
        assertEquals("bob", credentials.getSmbCredentials("smb1")?.username)
    }
}
