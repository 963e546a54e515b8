/*
 * Drives the Plex add-source screen end to end under Robolectric. The view model runs over a fresh
 * database, a credentials store backed by a fake key store, and real OkHttp clients, and the
 * "plextv" stub set is selected before any of them is built. The test taps the sign-in button,
 * waits for the discovered server to appear and picks it. It then waits for the screen's close
 * callback and reads the saved source and its stored token back from the repositories.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.data.plex.PlexAuthRepository
import com.garretec.mobile.data.plex.PlexDeviceInfo
import com.garretec.mobile.data.plex.PlexHeaderInterceptor
import com.garretec.mobile.data.plex.PlexServer
import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.repository.MediaSourceRepositoryImpl
import com.garretec.tv.data.repository.NetworkCredentialsRepository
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
import testing.FakeAndroidKeyStore
import testing.FreeAccount
import testing.Stubs

/** Adding a Plex server: PIN sign-in at the plex.tv stand-in, the discovered server is picked and saved. */
@RunWith(RobolectricTestRunner::class)
class PlexSourceScreensTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = restartDatabase(context)
    /**
     * FakeAndroidKeyStore.install runs before the credentials repository is constructed, because
     * `also` returns the context only after the install call. Passwords and tokens for saved
     * sources are kept under that key store.
     */
    private val credentials = NetworkCredentialsRepository(context.also { FakeAndroidKeyStore.install() })
    private val sources = MediaSourceRepositoryImpl(database, credentials)
    private val http = OkHttpClient()
    private val device = PlexDeviceInfo(clientIdentifier = "test-client")

    init {
        // Property initializers and init blocks run in declaration order, so this stub selection
        // takes effect after the repositories above but before vm and its Plex clients are created
        // below.
        Stubs.use("plextv")
    }

    private val vm = PlexSourceViewModel(
        sources, credentials, PlexAuthRepository(context, http), PlexServer(device, http), device,
        PlexHeaderInterceptor(device, sources, credentials, PlexTokenInvalidNotifier()), PlexTokenInvalidNotifier(),
        FreeAccount(context).featureGate(),
    )

    /**
     * The main looper is idled on every poll so that work posted to it reaches the composition.
     * waitUntil fails the test if the text hasn't appeared after 30 seconds.
     */
    private fun awaitText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun pinSignInListsTheServerAndSavesThePickedOne() = runBlocking {
        var closed = false
        compose.setContent {
            GarretecTheme(darkTheme = true) { PlexSourceScreens(null, { closed = true }, {}, vm) }
        }
        compose.onNodeWithText("Plex 授权").performClick()
        awaitText("Stub Plex")
        compose.onNodeWithText("Stub Plex").performClick()
        // Picking a server ends in the close lambda, so closed becoming true is the signal that
        // the source has been written.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); closed }

        val source = sources.allSources.first().single()
        assertEquals(SourceType.PLEX, source.type)
        assertEquals("Stub Plex", source.name)
        // The stored base URL is the Plex stub's URL with any trailing slash removed.
        assertEquals(Stubs.url("plex").trimEnd('/'), source.baseUrl)
        // The Plex token is stored as the source's password, keyed by the source id, so a blank or
        // missing value means sign-in didn't carry through to the save.
        assertTrue(credentials.getPassword(source.id)!!.isNotBlank())
    }
}
