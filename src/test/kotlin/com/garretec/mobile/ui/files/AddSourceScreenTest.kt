/*
 * Drives the add-source form against local WebDAV and SMB hosts. Each test first tries input that
 * must fail without saving, then correct input that must save. Fields are filled by their label
 * text, and saving goes through the disclaimer dialog. The test then waits on either the view
 * model's error or the import-choice callback receiving the new source's id, and reads the
 * repository back to check what was stored.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FakeAndroidKeyStore
import testing.FreeAccount
import testing.LocalHosts

/** The add-source form: a WebDAV source and an SMB share added against the local hosts. */
@RunWith(RobolectricTestRunner::class)
class AddSourceScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    /**
     * context.also installs the fake Android key store before the credentials repository receives
     * the context.
     */
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val sources = MediaSourceRepositoryImpl(database, credentials)
    /**
     * The SMB pool gets its own supervisor scope, so one failed child job does not cancel the
     * others; close() after each test releases it.
     */
    private val pool = SmbConnectionPool(CoroutineScope(SupervisorJob()))
    private val vm = SourceManagerViewModel(sources, credentials, WebDavClientImpl(OkHttpClient()), pool, FreeAccount(context).featureGate())
    /**
     * Set by the form's import-choice callback to the saved source's id; it stays null until a
     * save succeeds.
     */
    private var importChoiceOf: String? = null

    @After
    fun close() = pool.close()

    private fun show(type: String) = compose.setContent {
        GarretecTheme(darkTheme = true) {
            AddSourceScreen(type, null, {}, { importChoiceOf = it }, {}, vm)
        }
    }

    /**
     * Scrolls the labelled field into view, then replaces its whole text, so a later call
     * overwrites an earlier value, as the password and share retries do.
     */
    private fun type(label: String, value: String) = compose.onNodeWithText(label).performScrollTo().performTextReplacement(value)

    /** Save goes through the disclaimer: the agree button runs the save. */
    private fun save(button: String) {
        compose.onNodeWithText(button).performScrollTo().performClick()
        compose.onNodeWithText("我已阅读并同意以上声明").performClick()
    }

    /**
     * Polls for up to 30 seconds, running main-looper tasks before each check of the condition.
     */
    private fun awaitUi(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    @Test
    fun webDavFormTestsTheConnectionRefusesAWrongPasswordAndSaves() = runBlocking {
        val dav = URI(LocalHosts.webDavUrl)
        show("webdav")
        type("Add source name", "Home")
        type("Add source host", dav.host)
        type("Add source port", dav.port.toString())
        type("Webdav path placeholder", dav.path)
        type("Add source username", LocalHosts.user)
        type("Add source password", "wrong")
        save("Webdav test save")
        awaitUi { vm.uiState.value.error != null }
        compose.onNodeWithText("WebDAV 认证失败").assertExists()
        // The refused connection must leave no source stored.
        assertEquals(0, sources.countMediaSources())

        type("Add source password", LocalHosts.USER_PASSWORD)
        save("Webdav test save")
        awaitUi { importChoiceOf != null }
        // The callback's id is the key the repository stores the new source under.
        val source = sources.getSourceById(importChoiceOf!!)!!
        assertEquals(SourceType.WEBDAV, source.type)
        assertEquals("Home", source.name)
    }

    @Test
    fun smbFormListsTheShareAndSavesWhileAWrongShareFails() = runBlocking {
        show("smb")
        type("Add source name", "NAS")
        type("Add source host", "127.0.0.1")
        type("Add source port", LocalHosts.smbPort.toString())
        type("Add source share name", "nosuchshare")
        type("Add source username", LocalHosts.user)
        type("Add source password", LocalHosts.USER_PASSWORD)
        save("Webdav test save")
        awaitUi { vm.uiState.value.error != null }
        // substring = true because the SMB status name appears inside a longer error message.
        compose.onNodeWithText("STATUS_BAD_NETWORK_NAME", substring = true).assertExists()

        type("Add source share name", LocalHosts.SMB_SHARE)
        save("Webdav test save")
        awaitUi { importChoiceOf != null }
        assertEquals("smb://127.0.0.1:${LocalHosts.smbPort}/${LocalHosts.SMB_SHARE}", sources.getSourceById(importChoiceOf!!)!!.baseUrl)
    }
}
