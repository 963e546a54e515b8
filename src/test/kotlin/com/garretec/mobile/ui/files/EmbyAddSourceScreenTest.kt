/*
 * Tests the Emby add-source form inside the file browser screen, and the membership-limit sheet it
 * raises. The first test marks the active network as having internet and fills the form against
 * the Emby stub. It expects a credentials error for a wrong password and, after the right one, a
 * closed screen, one stored Emby source and a saved password. The second test stores two sources
 * first so that a third save is refused. It then dismisses the sheet and checks that the view
 * model cleared its block.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.FakeAndroidKeyStore
import testing.FreeAccount
import testing.Stubs

/** Adding an Emby server from its form: a wrong password is refused, the right one signs in and saves the source. */
@RunWith(RobolectricTestRunner::class)
class EmbyAddSourceScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val sources = MediaSourceRepositoryImpl(database, credentials)
    /**
     * The screen is handed this instance, so its uiState is exactly what the screen renders and
     * what the assertions read.
     */
    private val vm = MediaSourceAddViewModel(sources, credentials, AppSettings(context), OkHttpClient(), context, FreeAccount(context).featureGate())

    private fun type(label: String, value: String) = compose.onNodeWithText(label).performScrollTo().performTextReplacement(value)

    /**
     * Two taps: the save button opens the disclaimer, and agreeing to it starts the save.
     */
    private fun save() {
        compose.onNodeWithText("Add source save").performScrollTo().performClick()
        compose.onNodeWithText("我已阅读并同意以上声明").performClick()
    }

    @Test
    fun embyFormRefusesAWrongPasswordAndSavesTheServer() = runBlocking {
        // The active network is given the internet capability before the screen is shown, so the
        // form sees a connected device.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Flipped by the screen's close callback, which is how a successful save is observed.
        var closed = false
        compose.setContent {
            GarretecTheme(darkTheme = true) { FileBrowserScreen(null, { closed = true }, {}, vm) }
        }
        val server = URI(Stubs.url("emby"))
        type("Add source name", "Living room")
        type("Add source host", server.host)
        // The stand-in serves Emby under /emby on its port.
        type("Add source port", "${server.port}/emby")
        type("Add source username", "demo")
        type("Add source password", "wrong")
        save()
        // Main-looper tasks run on each poll; the wait ends once the view model exposes an error.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); vm.uiState.value.error != null }
        compose.onNodeWithText("Login invalid credentials").assertExists()

        type("Add source password", "demo-pass")
        save()
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); closed }
        // single() fails if the refused attempt had also stored a source.
        val source = sources.allSources.first().single()
        assertEquals(SourceType.EMBY, source.type)
        assertEquals("Living room", source.name)
        // The base URL is stored without a trailing slash, so it equals the stub URL with any
        // trailing slash trimmed.
        assertEquals(Stubs.url("emby").trimEnd('/'), source.baseUrl)
        // After sign-in, a non-blank password is kept under the new source's id.
        assertTrue(credentials.getPassword(source.id)!!.isNotBlank())
    }

    @Test
    fun theSourceLimitSheetClosesWhenDismissed() = runBlocking {
        // A free account's two sources fill its limit: a third is refused with the membership sheet.
        listOf("a", "b").forEach { sources.addNetworkSource(it, it, "127.0.0.1", 445, "media") }
        compose.setContent {
            GarretecTheme(darkTheme = true) { FileBrowserScreen(null, {}, {}, vm) }
        }
        listOf("Add source name" to "Third", "Add source host" to "127.0.0.1", "Add source username" to "demo", "Add source password" to "demo-pass")
            .forEach { (label, value) -> type(label, value) }
        save()
        // Read from resources, so the check follows the app's own label for the sheet's dismiss
        // button.
        val later = context.getString(com.garretec.mobile.R.string.membership_limit_later)
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(hasText(later)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(later).performClick()
        compose.waitForIdle()
        // After the tap the dismiss button is gone from the tree, and membershipBlock is null
        // again.
        compose.onAllNodes(hasText(later)).assertCountEquals(0)
        assertEquals(null, vm.uiState.value.membershipBlock)
    }
}
