/*
 * Renders HelpDialog for the changelog topic and checks that the changelog title string is shown
 * and that the topic's help URL ends in the changelog path. It then clicks the back control, found
 * by its content description, and expects the dismiss callback to have run.
 */
package com.garretec.mobile.ui.help

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The help dialog shows its topic's page and closes with back. */
@RunWith(RobolectricTestRunner::class)
class HelpDialogTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun changelogTopicShowsAndCloses() {
        var dismissed = false
        compose.setContent { GarretecTheme(darkTheme = true) { HelpDialog(topic = HelpTopic.CHANGELOG, onDismiss = { dismissed = true }) } }
        compose.onNodeWithText(app.getString(R.string.settings_changelog)).assertExists()
        // Only the URL that helpUrl builds is checked here; the page behind it is never loaded.
        assertTrue(HelpContent.helpUrl(HelpTopic.CHANGELOG).endsWith("/help/changelog"))
        // The back control is found by its localized content description, so this lookup follows
        // the app's string resources.
        compose.onNodeWithContentDescription(app.getString(R.string.btn_back)).performClick()
        assertTrue(dismissed)
    }
}
