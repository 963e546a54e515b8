/*
 * Drives the custom AI settings screen end to end under Robolectric. The test fills the three text
 * fields, saves, and reads the configuration back two ways: through the store registered in the
 * global Koin container and from the secure preferences on disk. It then runs the screen's
 * connection test twice, once against a stub endpoint that answers and once against one that does
 * not, waiting each time for the status text. The fake Android keystore is installed before
 * anything touches the secure preferences.
 */
package com.garretec.mobile.ui.settings

import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import com.garretec.tv.data.scraper.ai.SecurePrefsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.FakeAndroidKeyStore
import testing.Stubs

/** The custom AI page saves the endpoint, key and model, and its test reports the provider's answer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class CustomAiSettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Clicks through the semantics action rather than a touch, so an entry off screen or still
     * animating is still hit; the argument is a string resource id.
     */
    private fun click(text: Int) =
        compose.onNodeWithText(app.getString(text)).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Polls for up to 30 seconds, draining the main looper on each round so results posted back
     * from background work reach the UI before the node lookup.
     */
    private fun waitForText(text: Int) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(app.getString(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun savesTheProviderAndReportsTheTest() {
        FakeAndroidKeyStore.install()
        compose.setContent { GarretecTheme(darkTheme = true) { CustomAiSettingsScreen(onBack = {}) } }
        // The URL, key and model fields, in the page's order.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement(Stubs.url("aichat"))
        fields[1].performTextReplacement("user-key")
        fields[2].performTextReplacement("test-model")
        click(R.string.custom_ai_save)
        waitForText(R.string.custom_ai_saved)

        // What the metadata part's AI scraper reads, and what is on disk.
        val stored = GlobalContext.get().get<CustomAiConfigStore>().loadConfig()
        assertEquals(Stubs.url("aichat"), stored.baseURL)
        assertEquals("user-key", stored.apiKey)
        assertEquals("test-model", stored.model)
        // The raw value stored under the config key must contain the key, which shows the save
        // reached disk and not only memory.
        assertTrue(SecurePrefsProvider(app).invoke().getString("config", "")!!.contains("user-key"))

        click(R.string.custom_ai_test)
        waitForText(R.string.custom_ai_test_ok)

        // A URL where no provider answers: the test reports the failure.
        fields[0].performTextReplacement(Stubs.url("wrong"))
        click(R.string.custom_ai_test)
        waitForText(R.string.custom_ai_test_failed)
        // Exactly one node carries the custom_ai_notfound text after the failed test.
        assertEquals(1, compose.onAllNodesWithText(app.getString(R.string.custom_ai_notfound)).fetchSemanticsNodes().size)
    }
}
