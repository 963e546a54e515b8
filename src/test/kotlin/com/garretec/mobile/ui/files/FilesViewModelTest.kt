/*
 * Builds the Files tab's view model by hand over the classes the Koin module builds and drives it
 * against the local hosts. These are the WebDAV, SMB, Baidu, Guangya and 123pan scanners, one scan
 * coordinator and a shared set of scan locks. Each test saves a source, usually with a scope, then
 * calls a view model action. It polls uiState or the database through await until the scan,
 * scrape, reasoning or bind has finished. Some tests also take the file browser view model or the
 * scan locks from Koin to check how they interact with the tab's work.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Rule
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.pan123.Pan123CloudDriveProvider
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.guangya.GuangYaEndpointRateLimiter
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.network.guangya.GuangYaStreamResolver
import com.garretec.tv.data.network.pan123.Pan123GarretecApi
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import com.garretec.tv.data.repository.BaiduTokenManager
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.GuangYaTokenManager
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.MediaScopeRepository
import com.garretec.tv.data.scanner.SourceScanLocks
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.WebDavScanner
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.RoutingAIScraper
import com.garretec.tv.domain.usecase.Pan123BindUseCase
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.database.entity.ScrapeStatus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FakeAndroidKeyStore
import testing.FreeAccount
import testing.LocalHosts
import testing.Metadata
import testing.Stubs
import testing.LocalLibrary

/** Scan and scrape a source (progress on the Files tab, the reasoning phase for failed files); edit, rescan, clear and remove it; bind 123pan from the Files tab and list its root. */
@RunWith(RobolectricTestRunner::class)
class FilesViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    /**
     * The context is passed only after the key store is installed, so the credentials repository
     * and the sources built on it can use it.
     */
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val sources = MediaSourceRepositoryImpl(database, credentials)
    private val scopes = MediaScopeRepository(database)
    /**
     * The pool runs on its own supervisor scope and is closed after each test.
     */
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))
    private val account = FreeAccount(context)
    /**
     * 123pan calls are built on the signed-in free account's retrofit.
     */
    private val pan123 = Pan123Repository(account.retrofit.create(Pan123GarretecApi::class.java), sources)
    /**
     * Lazy, so the view model is built on first use. In most tests that comes after the source has
     * been saved.
     */
    private val vm by lazy { filesViewModel() }

    @get:Rule
    val compose = createComposeRule()

    @After
    fun close() = pool.close()

    /** The Files tab's ViewModel over the classes the Koin module builds, against the local hosts and stand-ins. */
    private fun filesViewModel(ai: Boolean = false): FilesViewModel {
        Stubs.use("baidupan", "guangya", "guangyaaccount", "aichat")
        // One IO scope with a supervisor job runs the background work of every scanner and of the
        // coordinator. A failed job therefore does not cancel the others.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val mediaDao = database.mediaDao()
        // With ai false, the AI scraper gets a default config. With ai true, it is enabled against
        // the served chat host with a test model and key.
        val graph = LocalLibrary(context, database, scope = scope, ai = RoutingAIScraper({ ai }, CustomAIScraper {
            if (ai) CustomAIProviderConfig(enabled = true, baseURL = Stubs.url("aichat"), model = "test-model", apiKey = "key") else CustomAIProviderConfig()
        }, { null }, { null }))
        val library = graph.repository
        val scraper = graph.scraper

        val webDav = WebDavScanner(WebDavClientImpl(OkHttpClient()), credentials, library, mediaDao, scope)
        val smb = SmbScanner(pool, mediaDao, library, scope)
        val resolver = SmbConfigResolver(credentials, database.mediaSourceDao())
        val baidu = BaiduPanScanner(Metadata.service(Stubs.url("baidupan"), BaiduPanApi::class.java), BaiduTokenManager(context), library, mediaDao, scope)
        val limiter = GuangYaEndpointRateLimiter()
        val guangYaTokens = GuangYaTokenManager(context, limiter, scope)
        val guangYaApi = Metadata.service(Stubs.url("guangya"), GuangYaPanApi::class.java)
        val guangYa = GuangYaPanScanner(
            GuangYaPanRepository(guangYaApi, guangYaTokens, GuangYaStreamResolver(guangYaApi, guangYaTokens, GuangYaPanApi::businessUrl, limiter), limiter),
            library, mediaDao, scope,
        )
        val pan123Scanner = Pan123ScannerAdapter(pan123, library, mediaDao, CloudDriveProviderRegistry(listOf(Pan123CloudDriveProvider(pan123))), scope)
        // The same lock set is handed to the coordinator and to the view model, so both see the
        // same running scans.
        val locks = SourceScanLocks()
        val coordinator = MediaScanCoordinator(scopes, mediaDao, webDav, smb, resolver, baidu, guangYa, pan123Scanner, locks, library, scope)
        return FilesViewModel(
            sources, credentials, webDav, smb, resolver, library, scraper, baidu, guangYa, account.featureGate(), account.auth,
            Pan123BindUseCase(pan123, context), pan123Scanner, pan123, coordinator, locks,
        )
    }

    /**
     * Polls for up to 30 seconds. Each round, idleFor advances the main looper's clock by 500 ms,
     * so delayed main-thread tasks run too, not only those already due.
     */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val value = read()
            if (done(value)) return value
            Thread.sleep(20)
        }
        // On timeout the failure message carries one last read of the value.
        error("timed out: ${read()}")
    }

    /** Scraped and reasoned: isScrapeDone is not waited for, as each write to the sources table restores the tab's state from the database without it. */
    private fun scrapeFinished(state: ScanState?) = state?.scrapePhase == ScrapePhase.COMPLETE && state.reasoningPendingCount == 0

    @Test
    fun chosenScopeIsScannedIntoMediaRowsWithProgressOnTheFilesTab() = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        val source = MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson)
        sources.saveMediaSource(source)
        scopes.insertScope(source, "/dav/Movies", "/dav/Movies", "Movies")
        // Waits until the saved source reaches the tab before scanning it.
        await({ vm.uiState.value.sources }) { it.isNotEmpty() }

        vm.startScan(source)
        val scanned = await({ vm.uiState.value.scanStates["dav"] }) { it?.isDone == true }!!
        // Movies holds two videos, so both become new rows.
        assertEquals(2, scanned.newCount)
        val rows = database.mediaDao().getAll().map { it.localPath }.toSet()
        assertEquals(setOf("/dav/Movies/Big Buck Bunny (2008)/Big.Buck.Bunny.2008.1080p.mkv", "/dav/Movies/Sintel.2010.720p.mp4"), rows)

        // The scrape runs in the background; its progress reaches the tab until it is done.
        val scraped = await({ vm.uiState.value.scanStates["dav"] }, ::scrapeFinished)!!
        // Each file is counted exactly once across success, failed and skipped.
        assertEquals(2, scraped.successCount + scraped.failedCount + scraped.skippedCount)
    }

    @Test
    fun failedFilesGoThroughTheReasoningPhaseUntilItIsDone() = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        sources.saveMediaSource(MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson))
        // A file the fast pass could not match is left FAILED; the reasoning phase (AI at its stand-in) takes it over.
        val path = "/dav/Movies/Sintel.2010.720p.mp4"
        // Inserted before any view model is built, with no scope saved, so only reasoning is
        // queued for this source.
        database.mediaDao().insertAll(listOf(MediaEntity(path, "dav", "Sintel.2010.720p", mediaType = "video", scrapeStatus = ScrapeStatus.FAILED)))
        // Opening the tab restores the source's state and, with only reasoning queued, starts the reasoning job.
        val vm = filesViewModel(ai = true)
        await({ vm.uiState.value.scanStates["dav"] }, ::scrapeFinished)
        val status = database.mediaDao().getAll().single { it.localPath == path }.scrapeStatus
        // Either status shows that the reasoning phase reached an end for the file. Which one it
        // reaches depends on the AI's reply.
        assertTrue("$status", status == ScrapeStatus.SUCCESS || status == ScrapeStatus.REASONING_FAILED)
    }

    @Test
    fun filesTabShowsTheSourceAndItsScanAndScrapeProgress() = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        val source = MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson)
        sources.saveMediaSource(source)
        scopes.insertScope(source, "/dav/Movies", "/dav/Movies", "Movies")
        var opened: String? = null
        // The tab offers to re-add a Plex source whose token expired: it takes the notifier from Koin.
        org.koin.core.context.stopKoin() // the Koin that GarretecMobileApp started
        // Koin is restarted with only the notifier that the screen takes from it.
        org.koin.core.context.startKoin { modules(org.koin.dsl.module { single { com.garretec.mobile.data.plex.PlexTokenInvalidNotifier() } }) }
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                // The second callback receives the id of the source whose card is clicked. The
                // other callbacks are ignored here.
                FilesScreen({ _, _ -> }, { opened = it }, {}, {}, {}, null, {}, null, vm)
            }
        }
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            vm.uiState.value.sources.isNotEmpty()
        }
        // Clicking the card named Home reports the source id dav.
        compose.onNodeWithText("Home").performClick()
        assertEquals("dav", opened)

        vm.startScan(source)
        val scraped = await({ vm.uiState.value.scanStates["dav"] }, ::scrapeFinished)!!
        compose.waitForIdle()
        // The card shows a skipped count only when something was skipped. The expected text
        // follows the same rule, using the numbers from the final state.
        val stats = if (scraped.skippedCount > 0) {
            "Files scrape stats failed skipped: ${scraped.completedCount} ${scraped.totalCount} ${scraped.failedCount} ${scraped.skippedCount}"
        } else {
            "Files scrape stats failed: ${scraped.completedCount} ${scraped.totalCount} ${scraped.failedCount}"
        }
        compose.onNodeWithText(stats).assertExists()
        // Stopped again so the minimal Koin started above does not outlive the test.
        org.koin.core.context.stopKoin()
        Unit
    }

    @Test
    fun sourceIsEditedRescannedClearedAndRemoved() = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        val source = MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson)
        sources.saveMediaSource(source)
        val scope = scopes.insertScope(source, "/dav/Shows", "/dav/Shows", "Shows")

        // scanScope is launched on the view model's own scope and not awaited. Its end is seen
        // through uiState.
        vm.viewModelScope.launch { vm.scanScope(source, scope.id) }
        assertEquals(2, await({ vm.uiState.value.scanStates["dav"] }) { it?.isDone == true }!!.newCount)
        assertEquals(2, database.mediaDao().getAll().size)

        val editor = SourceManagerViewModel(sources, credentials, WebDavClientImpl(OkHttpClient()), pool, account.featureGate())
        editor.loadSourceForEdit("dav")
        val edit = editor.uiState.value.editData!!
        assertEquals(listOf("Home", "127.0.0.1", "/dav", LocalHosts.user), listOf(edit.displayName, edit.host, edit.path, edit.username))

        // The browser from Koin works on the same database. Clearing the scope removes both the
        // scope and its two media rows.
        val browser = org.koin.core.context.GlobalContext.get().get<FileBrowserViewModel> { org.koin.core.parameter.parametersOf("dav", null, null, null) }
        browser.clearScope(scope.id)
        await({ runBlocking { scopes.getScopesBySourceId("dav") } }) { it.isEmpty() }
        assertEquals(0, database.mediaDao().getAll().size)

        // Deleting the source empties the tab's list and removes its row from the sources table.
        vm.deleteSource(source)
        await({ vm.uiState.value.sources }) { it.isEmpty() }
        assertEquals(null, sources.getSourceById("dav"))
    }

    @Test
    fun pan123IsBoundFromTheFilesTab() = runBlocking {
        vm.startBindPan123()
        // startBindPan123 publishes an authorize URL in the state. Fetching it below gives the
        // consent.
        val url = await({ vm.uiState.value }) { it.pan123OAuthUrl != null }.pan123OAuthUrl!!
        // The user consents on the authorize page that Pan123AuthActivity shows.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().close()

        // Waits for success or for an error, so a failed bind fails the next assertion instead of
        // timing out.
        val bound = await({ vm.uiState.value }) { it.isPan123BindJustSucceeded || it.pan123BindError != null }
        assertEquals(null, bound.pan123BindError)
        val drive = await({ vm.uiState.value.sources }) { list -> list.any { it.type == SourceType.PAN123 } }
            .first { it.type == SourceType.PAN123 }
        // Lists the bound drive's root, with a null folder, straight through the provider and
        // outside the view model.
        val root = Pan123CloudDriveProvider(pan123).listFiles(drive, null, false).getOrThrow()
        assertEquals(listOf("Movies", "Shows", "readme.txt"), root.map { it.name })
    }

    @Test
    fun aChosenScopeThatCannotBeScannedLeavesTheNextOneScanned() = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        val source = MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson)
        sources.saveMediaSource(source)
        val movies = scopes.insertScope(source, "/dav/Movies", "/dav/Movies", "Movies")

        // The picker's OK with a scope removed meanwhile: that one fails, the next one is still scanned.
        vm.scanChosenScopes("dav", listOf("removed-scope", movies.id))
        await({ runBlocking { database.mediaDao().getAll() }.size }) { it == 2 }
        Unit
    }

    @Test
    fun thePickerIsBusyAndRefusesScopeChangesWhileItsSourceIsScanned() = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        sources.saveMediaSource(MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson))
        val koin = org.koin.core.context.GlobalContext.get()
        // The locks held by Koin. The picker resolved from the same Koin reports busy from them.
        val locks = koin.get<SourceScanLocks>()
        val picker = koin.get<FileBrowserViewModel> { org.koin.core.parameter.parametersOf("dav", null, null, null) }
        val folder = await({ picker.uiState.value.items }) { items -> items.any { it.name == "Movies" } }.first { it.name == "Movies" }

        val scanDone = CompletableDeferred<Unit>()
        // Holds the scan lock for dav on an IO coroutine until scanDone completes, keeping a scan
        // running for as long as the test needs.
        val scan = CoroutineScope(Dispatchers.IO).launch { locks.runScan("dav") { scanDone.await() } }
        await({ picker.uiState.value.isScopeScanBusy }) { it }
        picker.toggleFolderScope(folder)
        // The toggle is refused with this message, and no scope is written.
        assertEquals("扫描进行中，完成后再修改范围", await({ picker.uiState.value.scopeScanMessage }) { it != null })
        assertEquals(emptyList<String>(), scopes.getScopesBySourceId("dav").map { it.id })

        // Completing scanDone releases the lock. Joining the coroutine makes sure it has ended
        // before the busy flag is awaited.
        scanDone.complete(Unit)
        scan.join()
        await({ picker.uiState.value.isScopeScanBusy }) { !it }
        Unit
    }
}
