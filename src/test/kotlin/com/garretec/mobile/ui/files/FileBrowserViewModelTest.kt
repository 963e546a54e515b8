package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FakeAndroidKeyStore
import testing.LocalHosts

/** Job 4: a source's folders are browsed and a folder is picked as the scan scope. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val sources = MediaSourceRepositoryImpl(database, credentials)
    private val scopes = MediaScopeRepository(database)
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))

    @After
    fun close() = pool.close()

    private fun browser(sourceId: String) = FileBrowserViewModel(
        sourceId, sources, credentials, WebDavClientImpl(OkHttpClient()), pool,
        SmbConfigResolver(credentials, database.mediaSourceDao()), CloudDriveProviderRegistry(emptyList()),
        scopes, SourceScanLocks(),
    )

    private fun FileBrowserViewModel.await(done: (FileBrowserUiState) -> Boolean): FileBrowserUiState {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = uiState.value
            if (!state.isLoading && done(state)) return state
            Thread.sleep(20)
        }
        error("browser did not settle: ${uiState.value}")
    }

    @Test
    fun webDavFoldersAreBrowsedAndAFolderIsPickedAsScope() = runBlocking {
        val credJson = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        sources.saveMediaSource(MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", credJson))
        val vm = browser("dav")

        val root = vm.await { it.items.isNotEmpty() }
        assertEquals(listOf("Movies", "Shows", "notes.txt"), root.items.map { it.name })
        val movies = root.items.first { it.name == "Movies" }
        vm.openFolder(movies)
        val inside = vm.await { it.currentFolderName == "Movies" }
        assertEquals(listOf("Big Buck Bunny (2008)", "Sintel.2010.720p.mp4"), inside.items.map { it.name })

        assertEquals(true, vm.navigateUp())
        vm.await { it.currentPath == "/" }
        vm.toggleFolderScope(movies)
        val picked = vm.await { state -> state.items.any { it.folderSelection == FolderSelectionState.SELECTED } }
        assertEquals(FolderSelectionState.SELECTED, picked.items.first { it.name == "Movies" }.folderSelection)
        assertEquals(listOf("dav/Movies"), scopes.getScopesBySourceId("dav").map { it.locatorValue })

        vm.openFolder(picked.items.first { it.name == "Movies" })
        val included = vm.await { it.currentFolderName == "Movies" }
        assertEquals(FolderSelectionState.INCLUDED, included.items.first { it.isDirectory }.folderSelection)
    }

    @Test
    fun smbShareFoldersAreBrowsed() = runBlocking {
        sources.addNetworkSource("smb", "Share", "127.0.0.1", LocalHosts.smbPort, LocalHosts.SMB_SHARE)
        credentials.saveSmbCredentials("smb", LocalHosts.user, LocalHosts.USER_PASSWORD)
        val vm = browser("smb")

        val root = vm.await { it.items.isNotEmpty() }
        assertEquals(listOf("Movies", "Shows", "notes.txt"), root.items.map { it.name })
        vm.openFolder(root.items.first { it.name == "Shows" })
        assertEquals(listOf("Dark Hollow"), vm.await { it.currentFolderName == "Shows" }.items.map { it.name })
    }
}
