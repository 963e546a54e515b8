package com.garretec.mobile.ui.files

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.garretec.mobile.MobileStartupActivity
import com.garretec.mobile.R
import com.garretec.mobile.ui.auth.BaiduAuthActivity
import com.garretec.mobile.ui.player.MobileVideoPlayerActivity
import com.garretec.mobile.ui.player.PlaybackState2
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.scanner.MediaScopeRepository
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.FakeAndroidKeyStore
import testing.FilesTab
import testing.FreeAccount
import testing.LocalHosts
import testing.Metadata
import testing.StartedApp
import testing.Stubs

/**
 * From the start: sources added, scanned, managed and kept from the Files tab; the
 * cloud drives' videos play from Home and from the file browser.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1200dp") // Home's rows show all their titles
class FilesTabJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app by lazy { StartedApp(compose) }
    private val files by lazy { FilesTab(app) }
    private val database: AppDatabase by lazy { restartDatabase(app.context) }

    /**
     * The metadata hosts' stand-ins, a fresh library and the privacy policy accepted. With [ai], the AI providers,
     * which the scraper asks about the titles TMDB does not know, are served by the AI chat stand-in (unreached,
     * their titles' reasoning is retried for as long as the Files tab is open, and Home's debounced library
     * never settles while it goes on).
     */
    private fun start(ai: Boolean = false) {
        FakeAndroidKeyStore.install()
        Stubs.use("garretec", "fanart", "trakt")
        Metadata.tmdb()
        if (ai) Stubs.useAiChat()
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
                awaitText(context.getString(R.string.files_scrape_stats_failed, 4, 4, 1))
                click(text(R.string.tab_home))
                awaitRow("Ocean Deep")
                awaitRow("Nature Earth")
            }
            val unknown = runBlocking { database.mediaDao().getAll() }.single { "Qwzx" in it.localPath }
            assertNull(unknown.tmdbId)
            assertNotEquals(ScrapeStatus.SUCCESS, unknown.scrapeStatus)
        }
    }

    /** The signed-in account becomes a member (its bought plan marked paid by the test), for more than two sources. */
    private fun member() {
        val account = FreeAccount(app.context)
        val order = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "api/payment/orders")
            .header("Authorization", "Bearer ${account.store.getAccessToken()}")
            .post("""{"planCode": "year"}""".toRequestBody("application/json".toMediaType())).build()).execute()
            .use { JSONObject(it.body.string()) }
        FreeAccount.backend("test/orders/${order.getString("orderNo")}/paid", post = true)
    }

    /** The activity the app started, as the system hands it over. */
    private fun started(): Intent = with(app) {
        val shadow = shadowOf(context as Application)
        await("an activity started") { shadow.peekNextStartedActivity() != null }
        shadow.nextStartedActivity
    }

    /** Opens the drive's card in the file browser: its root lists the drive's folders; back to the tab. */
    private fun listsItsRoot(scenario: ActivityScenario<MobileStartupActivity>, name: String) = with(app) {
        awaitText(name)
        click(name)
        awaitText("Movies")
        awaitText("Shows")
        back(scenario)
        awaitText(text(R.string.files_title))
    }

    /** Binds a 123pan, a Baidu and a Guangya drive on the Files tab; [bound] gets each one's card name. */
    private fun bindDrives(bound: (String) -> Unit) = with(app) {
        // 123pan: the tile opens the backend's authorize page in the browser, where the user consents.
        compose.onNodeWithContentDescription(text(R.string.files_add_source)).performClick()
        click(text(R.string.add_source_pan123))
        OkHttpClient().newCall(Request.Builder().url(started().dataString!!).build()).execute().close()
        bound("123云盘")

        // Baidu: the add page's button opens the sign-in page; Baidu's authorize page redirects back with a code.
        compose.onNodeWithContentDescription(text(R.string.files_add_source)).performClick()
        click(text(R.string.add_source_baidupan))
        click(text(R.string.baidu_source_card_title))
        val authorize = Stubs.url("baiduopenapi") + "oauth/2.0/authorize?" + Uri.parse(started().getStringExtra("auth_url")).encodedQuery
        val callback = { url: String -> Intent(Intent.ACTION_VIEW, Uri.parse(OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(url).build()).execute().use { it.header("Location")!! }), context, BaiduAuthActivity::class.java) }
        // A callback without this sign-in's state (a code another request got) binds nothing.
        ActivityScenario.launch<Activity>(callback(authorize.replace(Regex("&state=[^&]*"), ""))).use { foreign ->
            var finishing = false
            await("the foreign callback finishing") {
                foreign.state == Lifecycle.State.DESTROYED || runCatching { foreign.onActivity { finishing = it.isFinishing } }.let { finishing }
            }
        }
        assertEquals(0, runBlocking { database.mediaSourceDao().getSourcesByType(SourceType.BAIDUPAN.name) }.size)
        ActivityScenario.launch<Activity>(callback(authorize)).use {
            bound(text(R.string.baidu_pan))
        }

        // Guangya: the add page's button opens the device-code page, which the user confirms.
        compose.onNodeWithContentDescription(text(R.string.files_add_source)).performClick()
        click(text(R.string.add_source_guangyapan))
        click(text(R.string.guangya_source_card_title))
        ActivityScenario.launch<Activity>(started()).use { auth ->
            var page: String? = null
            await("the verification page") {
                auth.onActivity { page = shadowOf(it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView).lastLoadedUrl }
                page != null
            }
            OkHttpClient().newCall(Request.Builder().url(page!!).build()).execute().close()
            bound(text(R.string.guangya_pan))
        }
    }

    /** Launches the player the app started: it plays to the end. */
    private fun plays(what: String) = with(app) {
        ActivityScenario.launch<MobileVideoPlayerActivity>(started()).use { player ->
            var vm: PlayerViewModel? = null
            player.onActivity { vm = it.getViewModel<PlayerViewModel>() }
            await("$what playing to the end") { vm!!.playbackState.value.let { it == PlaybackState2.Completed || it is PlaybackState2.Error } }
            assertEquals(what, PlaybackState2.Completed, vm!!.playbackState.value)
        }
    }

    @Test
    fun anSmbShareAndTheCloudDrivesAreScannedAfterBindingAndTheirTitlesPlayFromHome(): Unit = with(app) {
        start(ai = true)
        Stubs.use("baidupan", "baiduopenapi", "guangya", "guangyaaccount")
        member()
        media().use {
            launch().use { scenario ->
                files.open()
                files.addSmb("Share", "Cinema", "Series")
                awaitText(context.getString(R.string.files_scrape_stats_failed, 4, 4, 1))
                click(text(R.string.tab_home))
                awaitRow("Ocean Deep")
                awaitRow("Nature Earth")
                files.open()
                // Each drive lists its root; its sheet's scan asks for its folders: Movies is scanned, and its
                // title (the newest on Home) opens from Home with what TMDB knows of it, and plays.
                val titles = listOf("The Movie" to "A thief enters dreams.", "Old Classic" to "A story from the last century.",
                    "Mountain Tea" to "A family tea farm.").iterator()
                bindDrives { name ->
                    listsItsRoot(scenario, name)
                    files.openSheet(name)
                    click(text(R.string.files_source_scan))
                    files.pick("Movies")
                    val (title, overview) = titles.next()
                    click(text(R.string.tab_home))
                    awaitRow(title)
                    click(title)
                    awaitRow(overview)
                    click(text(R.string.lbl_play))
                    plays(title)
                    back(scenario)
                    files.open()
                }
            }
        }
    }

    @Test
    fun theCloudDrivesVideosPlayFromTheFileBrowser(): Unit = with(app) {
        start()
        Stubs.use("baidupan", "baiduopenapi", "guangya", "guangyaaccount")
        member()
        launch().use { scenario ->
            files.open()
            bindDrives { name ->
                click(name)
                click("Movies")
                click("Sintel.2010.720p.mp4")
                plays(name)
                back(scenario)
                back(scenario)
                awaitText(text(R.string.files_title))
            }
        }
    }

    @Test
    fun fromItsSheetASourceIsRescannedAScopeClearedTheSourceRenamedAndRemoved(): Unit = with(app) {
        start()
        // A WebDAV source saved with two scopes, not scanned yet.
        val source = saveWebDav("nas", "Home NAS")
        val scopes = MediaScopeRepository(database)
        runBlocking { listOf("Cinema", "Series").forEach { scopes.insertScope(source, "/dav/$it", "/dav/$it", it) } }
        val visible = { runBlocking { database.mediaDao().getAll() }.map { it.localPath.substringAfter("/dav/").substringBefore('/') } }
        FilesTab.media("Cinema/Ocean.Deep.2019.1080p.mkv", "Series/Nature Earth/Season 1/Nature.Earth.S01E01.1080p.mkv").use {
            launch().use { scenario ->
                files.open()
                files.openSheet("Home NAS")
                click(text(R.string.files_source_scan))
                awaitText(context.getString(R.string.files_scrape_stats_failed, 2, 2, 0))
                // A new file in a scope: the sheet's scan finds it.
                FilesTab.media("Cinema/The.Movie.2010.1080p.mkv")
                files.openSheet("Home NAS")
                click(text(R.string.files_source_scan))
                awaitText(context.getString(R.string.files_scrape_stats_failed, 3, 3, 0))

                // The scrape entry's picker: unchecking a folder clears its scope, its media leave the library.
                files.openSheet("Home NAS")
                click(text(R.string.files_source_scrape))
                awaitText("Series")
                compose.onNodeWithTag("scope:Series").performClick()
                await("the Series scope cleared") { "Series" !in visible() }
                back(scenario)
                awaitText(text(R.string.files_title))
                assertEquals(listOf("Cinema", "Cinema"), visible())

                // Edit: the form holds the source's settings; renamed and saved, the card shows the new name.
                files.openSheet("Home NAS")
                click(text(R.string.files_source_edit))
                awaitText("Home NAS")
                compose.onNode(hasText(text(R.string.add_source_name)) and hasSetTextAction()).performTextReplacement("Living Room")
                compose.onNodeWithText(text(R.string.webdav_test_save)).performScrollTo().performClick()
                click("我已阅读并同意以上声明")
                awaitText("Living Room")
                assertEquals(listOf("Cinema", "Cinema"), visible())

                // Remove, confirmed: the card and the source's media go.
                files.openSheet("Living Room")
                click(text(R.string.files_source_delete))
                awaitText(text(R.string.files_delete_source_title))
                click(text(R.string.files_source_delete))
                await("the source removed") { !shows("Living Room") }
            }
        }
        assertEquals(emptyList<String>(), visible())
        assertNull(runBlocking { database.mediaSourceDao().getSourceById("nas") })
    }

    @Test
    fun afterARelaunchTheSourcesAndTheLibraryAreStillThere(): Unit = with(app) {
        start()
        FilesTab.media("Cinema/Ocean.Deep.2019.1080p.mkv", "Series/Nature Earth/Season 1/Nature.Earth.S01E01.1080p.mkv").use {
            launch().use {
                files.open()
                files.addWebDav("Home NAS", "Cinema", "Series")
                awaitText(context.getString(R.string.files_scrape_stats_failed, 2, 2, 0))
            }
            launch().use {
                awaitRow("Ocean Deep")
                awaitRow("Nature Earth")
                files.open()
                awaitText("Home NAS")
                awaitText(context.getString(R.string.files_scrape_stats_failed, 2, 2, 0))
                // Its scopes are kept: the scrape entry's picker shows the two folders chosen.
                files.openSheet("Home NAS")
                click(text(R.string.files_source_scrape))
                awaitText("已选 2 个文件夹")
            }
        }
    }

    private fun saveWebDav(id: String, name: String, path: String = "/dav"): MediaSourceEntity {
        val login = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        return MediaSourceEntity(id, name, SourceType.WEBDAV, LocalHosts.webDavUrl + path.removePrefix("/dav"), path, login)
            .also { runBlocking { database.mediaSourceDao().insertSource(it) } }
    }

    @Test
    fun pastTheFreeSourceLimitTheCloudDriveButtonsStartNoSignIn(): Unit = with(app) {
        start()
        FreeAccount(context)
        saveWebDav("a", "Home NAS")
        saveWebDav("b", "Films", "/dav/Movies")
        launch().use { scenario ->
            files.open()
            for ((tile, button) in listOf(
                R.string.add_source_baidupan to R.string.baidu_source_card_title,
                R.string.add_source_guangyapan to R.string.guangya_source_card_title,
            )) {
                compose.onNodeWithContentDescription(text(R.string.files_add_source)).performClick()
                click(text(tile))
                click(text(button))
                // The membership offer instead of the drive's sign-in page.
                click(text(R.string.membership_limit_later))
                assertNull(shadowOf(context as Application).nextStartedActivity)
                back(scenario)
                awaitText(text(R.string.files_title))
            }
        }
        assertEquals(2, runBlocking { database.mediaSourceDao().getSourceCount() })
    }

    @Test
    fun theSheetsScanOfASourceWithoutScopesAsksForItsFoldersFirst(): Unit = with(app) {
        start()
        saveWebDav("nas", "Home NAS")
        launch().use {
            files.open()
            files.openSheet("Home NAS")
            click(text(R.string.files_source_scan))
            // The import choice: the source's folder picker, nothing chosen and nothing scanned yet.
            awaitText("已选 0 个文件夹")
            awaitText("Movies")
        }
        assertEquals(0, runBlocking { database.mediaDao().getAll() }.size)
    }
}
