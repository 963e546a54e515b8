package com.garretec.mobile.ui.player.subtitle

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FakeAndroidKeyStore
import testing.LocalHosts

@RunWith(RobolectricTestRunner::class)
class SubtitleSidecarTest {
    @get:Rule val temp = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val season = "Shows/Dark Hollow/Season 1"

    // Sidecars of episode 1 beside it on the shares, plus one of another episode.
    private fun writeSidecars(dir: File) {
        File(dir, "Dark.Hollow.S01E01.chs.srt").writeText("1\n00:00:01,000 --> 00:00:02,000\nHi\n")
        File(dir, "Dark.Hollow.S01E01_eng.ass").writeText("[Script Info]\n")
        File(dir, "Dark.Hollow.S01E02.srt").writeText("1\n00:00:01,000 --> 00:00:02,000\nNo\n")
    }

    private fun List<SubtitleInfo>.byName() = associate { it.name to it.language }

    private val expected = mapOf("Dark.Hollow.S01E01.chs.srt" to "zh-Hans", "Dark.Hollow.S01E01_eng.ass" to "en")

    @Test
    fun localSidecarsOfTheVideoAreFound() {
        val dir = temp.newFolder()
        val video = File(dir, "Dark.Hollow.S01E01.mkv").apply { writeBytes(ByteArray(10)) }
        writeSidecars(dir)
        val found = runBlocking { LocalSubtitleScanner().scan(Uri.fromFile(video)) }
        assertEquals(expected, found.byName())
    }

    @Test
    fun webDavAndSmbSidecarsOfTheVideoAreFound() {
        writeSidecars(File(LocalHosts.mediaDir, season))
        val webDav = runBlocking {
            scanWebDav(
                Uri.parse("${LocalHosts.webDavUrl}/Shows/Dark%20Hollow/Season%201/Dark.Hollow.S01E01.mkv"),
                WebDavCredentials(LocalHosts.user, LocalHosts.USER_PASSWORD),
                WebDavSubtitleProvider(OkHttpClient()),
            )
        }
        assertEquals(expected, webDav.byName())

        val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
        credentials.saveSmbCredentials("smb-source", LocalHosts.user, LocalHosts.USER_PASSWORD)
        val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))
        val provider = SmbSubtitleProvider(pool, SmbConfigResolver(credentials, AppDatabase.getDatabase(context).mediaSourceDao()))
        val smb = runBlocking {
            provider.scanSubtitles(
                Uri.parse("smb://127.0.0.1:${LocalHosts.smbPort}/${LocalHosts.SMB_SHARE}/$season/Dark.Hollow.S01E01.mkv?sourceId=smb-source"),
            )
        }
        pool.close()
        assertEquals(expected, smb.byName())
        assertEquals("smb", smb[0].uri.scheme)
    }
}
