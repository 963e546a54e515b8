/*
 * Renders the file browser's DetailScreen for view models taken from Koin, and checks its error
 * states and its folder picker. show() composes the screen only once and then swaps the shown view
 * model through a Compose state. That lets one test walk several sources in order: a missing
 * source, an unreachable WebDAV server, and an Emby source whose login has expired until it is
 * added again and Retry is pressed. The picker test selects a folder and reads the stored scan
 * scope back.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.scanner.MediaScopeRepository
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FakeAndroidKeyStore
import testing.LocalHosts
import testing.ServerSources
import testing.Stubs

/** The file_browser route's screen: a listing's failure shows its message with Retry, and the folder picker picks a folder. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext<Context>().also { FakeAndroidKeyStore.install() }
    private val database = restartDatabase(context)
    private val servers = ServerSources(context, database)
    private val scopes = MediaScopeRepository(database)
    /**
     * The login JSON a WebDAV entity stores: the local host user's username and password.
     */
    private val login = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()

    /** The screen of the view model the Koin module builds for [sourceId]; the shown source can change. */
    private val shown = mutableStateOf<FileBrowserViewModel?>(null)

    private fun show(sourceId: String, folderPicker: Boolean = false): FileBrowserViewModel {
        // Koin builds a new view model for the source id; the three nulls fill its remaining
        // parameters.
        val vm = GlobalContext.get().get<FileBrowserViewModel> { parametersOf(sourceId, null, null, null) }
        // A compose rule takes setContent only once, so later calls just change shown, which
        // recomposes into the new view model's screen.
        if (shown.value == null) compose.setContent {
            GarretecTheme(darkTheme = true) {
                shown.value?.let { DetailScreen(it.sourceId, null, null, null, false, folderPicker, {}, {}, { _, _ -> }, it) }
            }
        }
        shown.value = vm
        return vm
    }

    private fun awaitText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun eachFailureShowsItsMessageAndRetryListsAgain() {
        // A source that is gone.
        show("gone")
        awaitText(context.getString(R.string.error_media_source_not_exist))
        // A WebDAV server that doesn't answer.
        val closedPort = ServerSocket(0).use { it.localPort }
        runBlocking { servers.sources.saveMediaSource(MediaSourceEntity("down", "Down", SourceType.WEBDAV, "http://127.0.0.1:$closedPort/dav", "/dav", login)) }
        show("down")
        awaitText(context.getString(R.string.error_connection_failed))
        // An Emby server whose token was lost: the login expired; signed in again, Retry lists its libraries.
        Stubs.use("emby")
        servers.addEmby()
        // The Emby credentials are saved with an empty last argument before the source is shown,
        // and the screen then reports the expired login awaited below.
        servers.credentials.saveCredentials("emby1", "demo", "")
        show("emby1")
        awaitText(context.getString(R.string.error_login_expired))
        // Adding the Emby source again before Retry is what lets the second listing succeed.
        servers.addEmby()
        compose.onNodeWithText(context.getString(R.string.action_retry)).performClick()
        awaitText("Shows")
    }

    @Test
    fun aFolderIsPickedAsTheScanScope() {
        runBlocking { servers.sources.saveMediaSource(MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", login)) }
        val vm = show("dav", folderPicker = true)
        awaitText("Movies")
        compose.onNodeWithText("已选 0 个文件夹").assertExists()
        compose.onNodeWithTag("scope:Movies").performClick()
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Waits for both a selected scope and the end of loading, so the selection has settled
            // before the label and the repository are checked.
            vm.uiState.value.scanScopes.isNotEmpty() && !vm.uiState.value.isLoading
        }
        awaitText("已选 1 个文件夹")
        // The stored locator joins the source id and the folder path: dav and Movies give
        // dav/Movies.
        assertEquals(listOf("dav/Movies"), runBlocking { scopes.getScopesBySourceId("dav") }.map { it.locatorValue })
    }
}
