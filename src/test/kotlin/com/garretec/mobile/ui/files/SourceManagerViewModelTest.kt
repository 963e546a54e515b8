/*
 * Tests SourceManagerViewModel against the local WebDAV and SMB servers described by LocalHosts,
 * over a fresh database and a fake key store. Saves are asynchronous, so awaitSaved polls uiState
 * while idling the main looper until saving has stopped and either an error or a new source id
 * awaiting its import choice is present. The tests cover failed connections that leave the
 * database empty, a free account being stopped at its third source, and edits that write into
 * their own source but are refused when they take another source's address. The SMB connection
 * pool runs in its own supervisor scope and is closed after each test.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.scanner.MediaScopeRepository
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FakeAndroidKeyStore
import testing.FreeAccount
import testing.LocalHosts

/** Sources: add WebDAV and SMB sources, and the free account's source limit. */
@RunWith(RobolectricTestRunner::class)
class SourceManagerViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val sources = MediaSourceRepositoryImpl(database, credentials)
    /**
     * With a SupervisorJob, one failed connection coroutine doesn't cancel the pool's whole scope.
     * close() shuts the pool after every test.
     */
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))
    private val vm = SourceManagerViewModel(sources, credentials, WebDavClientImpl(OkHttpClient()), pool, FreeAccount(context).featureGate())
    private val dav = URI(LocalHosts.webDavUrl)

    @After
    fun close() = pool.close()

    /**
     * Returns the first state in which isSaving is false and either error or
     * sourceAwaitingImportChoice is set. A state with neither of these, such as the initial one,
     * keeps the loop polling. After 20 seconds it throws an error that includes the current state.
     */
    private fun awaitSaved(): AddSourceUiState {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            val state = vm.uiState.value
            if (!state.isSaving && (state.error != null || state.sourceAwaitingImportChoice != null)) return state
        } while (System.currentTimeMillis() < deadline)
        error("save did not finish: ${vm.uiState.value}")
    }

    private fun addWebDav(password: String): AddSourceUiState {
        vm.clearSelection()
        // Host and port come from the parsed LocalHosts.webDavUrl, and the path from that URL's
        // path. The scheme is fixed to http and the display name to Home, so later tests can look
        // for a source named Home.
        vm.saveWebDavSource(dav.host, dav.port.toString(), "Home", "http", dav.path, LocalHosts.user, password)
        return awaitSaved()
    }

    @Test
    fun webDavSourceIsTestedSavedAndGetsItsImportScope() = runBlocking {
        // The wrong password yields the expected error text and the source count stays at zero,
        // which shows that the connection check runs before anything is inserted.
        assertEquals("WebDAV 认证失败", addWebDav("wrong").error)
        assertEquals(0, sources.countMediaSources())

        // With the right password the save finishes by handing back the new source's id through
        // sourceAwaitingImportChoice.
        val id = addWebDav(LocalHosts.USER_PASSWORD).sourceAwaitingImportChoice!!
        val source = sources.getSourceById(id)!!
        assertEquals(SourceType.WEBDAV, source.type)
        // The stored baseUrl may carry a trailing slash, so it is trimmed before being compared
        // with the configured URL.
        assertEquals(LocalHosts.webDavUrl, source.baseUrl.trimEnd('/'))

        // The import choice: one folder of the share becomes the source's scan scope.
        val scopes = MediaScopeRepository(database)
        scopes.insertScope(source, "Movies", "/Movies", "Movies")
        // The locator is compared with its slashes trimmed, so a stored "/Movies" or "Movies/"
        // still matches "Movies".
        assertEquals(listOf("Movies"), scopes.getScopesBySourceId(id).map { it.locatorValue.trim('/') })
    }

    @Test
    fun smbShareIsListedAndSavedWhileAWrongHostOrShareFails() = runBlocking {
        val port = LocalHosts.smbPort.toString()
        // The host and port are correct but the share doesn't exist, so the failure text carries
        // the server's bad-network-name status and the UNC path that was tried.
        vm.saveSmbSource("127.0.0.1", "nosuchshare", port, "", LocalHosts.user, LocalHosts.USER_PASSWORD)
        assertEquals("连接失败: STATUS_BAD_NETWORK_NAME (0xc00000cc): Could not connect to \\\\127.0.0.1\\nosuchshare", awaitSaved().error)
        // A host under the reserved .invalid domain can't resolve, so the connection on port 445
        // fails before any SMB exchange takes place.
        vm.saveSmbSource("nosuchhost.invalid", LocalHosts.SMB_SHARE, "445", "", LocalHosts.user, LocalHosts.USER_PASSWORD)
        assertEquals("连接失败: Failed to connect to nosuchhost.invalid:445", awaitSaved().error)
        // Neither of the two failed saves left a source behind.
        assertEquals(0, sources.countMediaSources())

        vm.saveSmbSource("127.0.0.1", LocalHosts.SMB_SHARE, port, "", LocalHosts.user, LocalHosts.USER_PASSWORD)
        val id = awaitSaved().sourceAwaitingImportChoice!!
        assertEquals("smb://127.0.0.1:$port/${LocalHosts.SMB_SHARE}", sources.getSourceById(id)!!.baseUrl)
        // SMB credentials are stored apart from the source row and read back by source id, with
        // the password intact.
        assertEquals(LocalHosts.USER_PASSWORD, credentials.getSmbCredentials(id)!!.password)
    }

    @Test
    fun freeAccountIsRefusedTheThirdSource() = runBlocking {
        // One SMB source and one WebDAV source fit within the free account's limit, so both saves
        // finish without an error.
        vm.saveSmbSource("127.0.0.1", LocalHosts.SMB_SHARE, LocalHosts.smbPort.toString(), "", LocalHosts.user, LocalHosts.USER_PASSWORD)
        assertNull(awaitSaved().error)
        assertNull(addWebDav(LocalHosts.USER_PASSWORD).error)
        assertEquals(2, sources.allSources.first().size)

        vm.clearSelection()
        // The third save uses a different name and path, so it can only be refused by the source
        // limit and not as a duplicate. The loop waits for membershipBlock for up to 20 seconds,
        // and the assertions below fail if the deadline ran out first.
        vm.saveWebDavSource(dav.host, dav.port.toString(), "Again", "http", "/dav/Movies", LocalHosts.user, LocalHosts.USER_PASSWORD)
        val deadline = System.currentTimeMillis() + 20_000
        while (vm.uiState.value.membershipBlock == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val blocked = vm.uiState.value
        assertNotNull(blocked.membershipBlock)
        // The refusal also copies the block's message into error, and the source count stays at
        // two.
        assertEquals(blocked.membershipBlock!!.blockedMessage, blocked.error)
        assertEquals(2, sources.countMediaSources())
    }

    @Test
    fun anEditSavesIntoItsSourceButNotOntoAnotherSourcesAddress() = runBlocking {
        // Home sits at the share's root path and Movies at its Movies subfolder, which fills the
        // free account's two slots.
        val home = addWebDav(LocalHosts.USER_PASSWORD).sourceAwaitingImportChoice!!
        vm.clearSelection()
        vm.saveWebDavSource(dav.host, dav.port.toString(), "Movies", "http", "${dav.path}/Movies", LocalHosts.user, LocalHosts.USER_PASSWORD)
        val movies = awaitSaved().sourceAwaitingImportChoice!!

        // At the free limit an edit adds no source: it saves into the edited one.
        val editor = SourceManagerViewModel(sources, credentials, WebDavClientImpl(OkHttpClient()), pool, FreeAccount(context).featureGate())
        editor.loadSourceForEdit(movies)
        editor.saveWebDavSource(dav.host, dav.port.toString(), "Films", "http", "${dav.path}/Movies", LocalHosts.user, LocalHosts.USER_PASSWORD)
        // An edit reports saveSuccess instead of an import choice, so the wait ends on that flag
        // or on an error.
        val saved = FreeAccount.awaitState({ editor.uiState.value }) { it.saveSuccess || it.error != null }
        assertEquals(null, saved.error)
        // There are still only two sources: Movies was renamed to Films in place, and Home is
        // unchanged.
        assertEquals(setOf(home to "Home", movies to "Films"), sources.allSources.first().map { it.id to it.name }.toSet())

        // Pointed at the other source's address, the edit is refused.
        editor.resetSaveSuccess()
        editor.saveWebDavSource(dav.host, dav.port.toString(), "Films", "http", dav.path, LocalHosts.user, LocalHosts.USER_PASSWORD)
        // Moving the edited source to the root path, which Home already uses, fails with a
        // duplicate message that names Home.
        assertEquals("该 WebDAV 源已存在: Home", FreeAccount.awaitState({ editor.uiState.value }) { it.error != null }.error)
        // After the refused edit, the Movies source still points at the Movies subfolder.
        assertEquals("${dav.path}/Movies", sources.getSourceById(movies)!!.normalizedPath)
    }
}
