package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.scanner.MediaScopeRepository
import com.garretec.tv.data.scanner.SourceScanLocks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FakeAndroidKeyStore
import testing.LocalHosts

/** Job 4 from the file_browser route's screen: browse a WebDAV source's folders, and pick a folder in the folder picker. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val sources = MediaSourceRepositoryImpl(database, credentials)
    private val scopes = MediaScopeRepository(database)
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))

    @After
    fun close() = pool.close()

    private fun show(folderPicker: Boolean): FileBrowserViewModel = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        sources.saveMediaSource(MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson))
        val vm = FileBrowserViewModel(
            "dav", sources, credentials, WebDavClientImpl(OkHttpClient()), pool,
            SmbConfigResolver(credentials, database.mediaSourceDao()), CloudDriveProviderRegistry(emptyList()),
            scopes, SourceScanLocks(),
        )
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                DetailScreen("dav", null, null, null, false, folderPicker, {}, {}, { _, _ -> }, vm)
            }
        }
        vm
    }

    private fun awaitUi(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    @Test
    fun foldersAreBrowsedIntoAndBack() {
        val vm = show(folderPicker = false)
        awaitUi { vm.uiState.value.items.isNotEmpty() && !vm.uiState.value.isLoading }
        compose.onNodeWithText("notes.txt").assertExists()
        compose.onNodeWithText("Movies").performClick()
        awaitUi { vm.uiState.value.currentFolderName == "Movies" && !vm.uiState.value.isLoading }
        compose.onNodeWithText("Sintel.2010.720p.mp4").assertExists()
        compose.onNodeWithText("Big Buck Bunny (2008)").assertExists()
    }

    @Test
    fun aFolderIsPickedAsTheScanScope() {
        val vm = show(folderPicker = true)
        awaitUi { vm.uiState.value.items.isNotEmpty() && !vm.uiState.value.isLoading }
        compose.onNodeWithText("已选 0 个文件夹").assertExists()
        compose.onNodeWithTag("scope:Movies").performClick()
        awaitUi { vm.uiState.value.scanScopes.isNotEmpty() && !vm.uiState.value.isLoading }
        compose.onNodeWithText("已选 1 个文件夹").assertExists()
        assertEquals(listOf("dav/Movies"), runBlocking { scopes.getScopesBySourceId("dav") }.map { it.locatorValue })
    }
}
