package com.garretec.mobile.ui.files

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.garretec.mobile.R
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.FakeAndroidKeyStore
import testing.FilesTab
import testing.Metadata
import testing.StartedApp
import testing.Stubs

/** Issue 16's jobs from the start: sources added, scanned, managed and kept from the Files tab. */
@RunWith(RobolectricTestRunner::class)
class FilesTabJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app by lazy { StartedApp(compose) }
    private val files by lazy { FilesTab(app) }
    private val database: AppDatabase by lazy { restartDatabase(app.context) }

    /** The metadata hosts' stand-ins, a fresh library and the privacy policy accepted. */
    private fun start() {
        FakeAndroidKeyStore.install()
        Stubs.use("garretec", "fanart", "trakt")
        Metadata.tmdb()
        database
        app.storeConsent()
    }

    private fun media() = FilesTab.media(
        "Cinema/Ocean.Deep.2019.1080p.mkv", "Cinema/Qwzx.Blorf.2031.1080p.mkv",
        "Series/Nature Earth/Season 1/Nature.Earth.S01E01.1080p.mkv", "Series/Nature Earth/Season 1/Nature.Earth.S01E02.1080p.mkv",
    )

    @Test
    fun aWebDavSourceWithTwoPickedFoldersIsScannedAndScraped(): Unit = with(app) {
        start()
        media().use {
            launch().use {
                files.open()
                files.addWebDav("Home NAS", "Cinema", "Series")
                // The card counts the four files as they are scraped: one title is unknown to TMDB.
                awaitText(text(R.string.files_scrape_stats_failed).replace("%1\$s %2\$s %3\$s", "4 4 1"))
                click(text(R.string.tab_home))
                awaitRow("Ocean Deep")
                awaitRow("Nature Earth")
            }
            val unknown = runBlocking { database.mediaDao().getAll() }.single { "Qwzx" in it.localPath }
            assertNull(unknown.tmdbId)
            assertEquals(ScrapeStatus.FAILED, unknown.scrapeStatus)
        }
    }
}
