/*
 * Opens the markdown viewer on the bundled changelog asset inside a real ComponentActivity and
 * checks that its text appears rendered. The content ends up in Android TextViews rather than
 * Compose text nodes, so the test walks the activity's view tree to collect every TextView's text.
 * It polls until a known changelog line shows up, then checks that a raw heading marker is absent.
 */
package com.garretec.mobile.ui.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.garretec.mobile.ui.theme.GarretecTheme
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The markdown viewer opens the help, tutorial and changelog assets. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MarkdownAssetScreenTest {
    // Effects resume on the test's main thread, as on the app's UI dispatcher, not on the IO worker that read the asset.
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())

    /**
     * Depth-first collection: a TextView yields its text, a ViewGroup yields the texts of all its
     * children in order, and any other view yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun changelogAssetIsRendered() {
        compose.setContent { GarretecTheme(darkTheme = true) { showMarkdownAsset("changelog.md", "Changelog") {} } }
        // The title passed in is shown right away, before the asset has loaded.
        compose.onNodeWithText("Changelog").assertExists()
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle() // the asset is read off the main thread and shown from its queue
            texts(compose.activity.window.decorView).any { "Cloud progress sync" in it } }
        // Markdown is rendered, not shown raw.
        assertTrue(texts(compose.activity.window.decorView).none { it.contains("## 1.11.0") })
    }
}
