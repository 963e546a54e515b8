/*
 * Shows UpdateDialog for an optional and a forced update and records its callbacks in order. It
 * checks that Later only dismisses and that Skip records the skip before dismissing. A forced
 * update offers only Install, which opens the download URL with ACTION_VIEW.
 */
package com.garretec.mobile.ui.common

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.tv.update.AppUpdateInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Both tests use the same offer, differing in forced and in the positional flag after it,
     * which is always its opposite.
     */
    private fun info(forced: Boolean) =
        AppUpdateInfo(true, forced, !forced, "2.0", 40, "Faster start", "https://updates.example/app.apk")

    /**
     * The callbacks only append to the returned list and never remove the dialog, so one test can
     * click Later and then Skip on the same dialog.
     */
    private fun show(info: AppUpdateInfo): MutableList<String> {
        val events = mutableListOf<String>()
        compose.setContent {
            UpdateDialog(updateInfo = info, onDismiss = { events += "dismiss" }, onSkipVersion = { events += "skip" })
        }
        return events
    }

    @Test
    fun laterClosesAndSkipRecordsTheSkip() {
        val events = show(info(forced = false))
        compose.onNodeWithText(context.getString(R.string.update_version_ready_title, "v2.0")).assertExists()
        compose.onNodeWithText("Faster start").assertExists()
        compose.onNodeWithText(context.getString(R.string.update_later)).performClick()
        assertEquals(listOf("dismiss"), events)
        compose.onNodeWithText(context.getString(R.string.update_skip_version)).performClick()
        // Skip calls onSkipVersion and then onDismiss, so the list grows from one entry to three.
        assertEquals(listOf("dismiss", "skip", "dismiss"), events)
    }

    @Test
    fun forcedUpdateOffersOnlyTheInstall() {
        val events = show(info(forced = true))
        compose.onNodeWithText(context.getString(R.string.update_forced_title)).assertExists()
        compose.onNodeWithText(context.getString(R.string.update_later)).assertDoesNotExist()
        compose.onNodeWithText(context.getString(R.string.update_skip_version)).assertDoesNotExist()
        compose.onNodeWithText(context.getString(R.string.update_now)).performClick()
        // Robolectric records the activity the Install button starts. It must be a view intent on
        // the offer's URL, and the dialog is also dismissed once.
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://updates.example/app.apk", started.dataString)
        assertEquals(listOf("dismiss"), events)
    }
}
