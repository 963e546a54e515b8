/*
 * Checks the file browser's view model, resolved from Koin with a source id and an optional
 * library id, against an Emby server and a local WebDAV host. Each check triggers an action such
 * as opening a folder, going up or toggling a folder's scope. It then polls the UI state through
 * await until loading has ended and the expected state appears. JUnit builds a new instance per
 * test, so each test restarts the database and starts with no sources or scopes.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.scanner.MediaScopeRepository
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/**
 * The file browser's rules, on the view model the Koin module builds: an Emby server is walked by
 * emby:// paths, and a picked folder's scope covers the folders inside it.
 */
@RunWith(RobolectricTestRunner::class)
class FileBrowserViewModelTest {
    /**
     * The key store is installed as the context is read. Property initializers run in order, so it
     * is in place before the database, the servers and the scope repository below are built.
     */
    private val context: Context = ApplicationProvider.getApplicationContext<Context>().also { FakeAndroidKeyStore.install() }
    private val database = restartDatabase(context)
    private val servers = ServerSources(context, database)
    private val scopes = MediaScopeRepository(database)

    /**
     * The four Koin parameters are the source id, the library to start in (null starts at the
     * source's root) and two further nulls. Each call builds a new view model.
     */
    private fun browser(sourceId: String, categoryId: String? = null): FileBrowserViewModel =
        GlobalContext.get().get { parametersOf(sourceId, categoryId, null, null) }

    /**
     * Polls for up to 20 seconds. Each round first runs the main looper's pending work. A state is
     * accepted only once it is no longer loading and done holds, so done never judges a
     * half-loaded list.
     */
    private fun FileBrowserViewModel.await(done: (FileBrowserUiState) -> Boolean): FileBrowserUiState {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = uiState.value
            if (!state.isLoading && done(state)) return state
            Thread.sleep(20)
        }
        // On timeout the failure message carries the last state seen, which shows where the walk
        // stopped.
        error("browser did not settle: ${uiState.value}")
    }

    @Test
    fun anEmbyServerIsWalkedByEmbyPathsFromItsLibrariesOrFromOneLibrary() {
        Stubs.use("emby")
        servers.addEmby()
        val vm = browser("emby1")
        // The source root lists the server's video libraries.
        val root = vm.await { it.items.isNotEmpty() }
        assertEquals(listOf("Movies" to "emby://emby1/lib-movies", "Shows" to "emby://emby1/lib-shows"), root.items.map { it.name to it.path })
        assertTrue(root.items.all { it.isDirectory })
        // A library's items add their ids to its path; a series opens its detail page, so it is no folder.
        vm.openDirectory(root.items.first { it.name == "Shows" })
        val series = vm.await { it.currentPath == "emby://emby1/lib-shows" }.items.single()
        assertEquals(listOf("Dark Hollow", "emby://emby1/lib-shows/s1", "s1", "Series", false),
            listOf(series.name, series.path, series.id, series.mediaType, series.isDirectory))
        // navigateUp returns true when it moved within the browser. Here it goes from the Shows
        // library back to the source root "/".
        assertTrue(vm.navigateUp())
        assertEquals("/", vm.await { it.currentPath == "/" }.currentPath)

        // A library opened from the home tab: the walk starts in it, and Back leaves the browser.
        val library = browser("emby1", "lib-movies")
        val movies = library.await { it.items.isNotEmpty() }
        assertEquals("emby://emby1/lib-movies", movies.currentPath)
        assertEquals(setOf("Arrival", "Blade Runner", "Coco", "Dune"), movies.items.map { it.name }.toSet())
        assertTrue(movies.items.none { it.isDirectory })
        // Started inside a library, the walk has no level above it. navigateUp returns false, and
        // the caller leaves the browser.
        assertFalse(library.navigateUp())
    }

    @Test
    fun aPickedFolderIsSelectedAndTheFoldersInsideItAreIncluded() = runBlocking {
        // The login is stored as a JSON object with username and password in the source's last
        // field.
        val login = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        servers.sources.saveMediaSource(MediaSourceEntity("dav", "Home", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", login))
        val vm = browser("dav")
        val movies = vm.await { it.items.isNotEmpty() }.items.first { it.name == "Movies" }
        vm.toggleFolderScope(movies)
        val picked = vm.await { state -> state.items.any { it.folderSelection == FolderSelectionState.SELECTED } }
        assertEquals(FolderSelectionState.SELECTED, picked.items.first { it.name == "Movies" }.folderSelection)
        // The scope's locator joins the source id and the folder name with a slash.
        assertEquals(listOf("dav/Movies"), scopes.getScopesBySourceId("dav").map { it.locatorValue })

        vm.openFolder(picked.items.first { it.name == "Movies" })
        val inside = vm.await { it.currentFolderName == "Movies" }
        // A folder under a picked one shows INCLUDED, not SELECTED. It is covered by its parent's
        // scope, and only dav/Movies was saved as a scope.
        assertEquals(FolderSelectionState.INCLUDED, inside.items.first { it.isDirectory }.folderSelection)
    }
}
