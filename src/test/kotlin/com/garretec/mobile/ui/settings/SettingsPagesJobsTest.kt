/*
 * Runs three settings journeys through the fully started app rather than single screens: turning
 * progress sync on after buying a membership, picking subtitle colours, and sending feedback with
 * an image. Each test stores consent, creates a FreeAccount and launches the app through
 * StartedApp, bound to the empty compose rule, inside a use block that closes the launch. Checks
 * go through the UI and through the garretec stub backend, which is queried over plain OkHttp with
 * the account's bearer token or through its test endpoints.
 */
package com.garretec.mobile.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.data.garretec.progress.ProgressTrigger
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.entity.SourceType
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.FreeAccount
import testing.StartedApp
import testing.Stubs

/** Settings pages from the start: progress sync after paying, the subtitle page's colours, the feedback page. */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesJobsTest {
    /**
     * An empty rule sets no content of its own; the launched app supplies it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Built lazily on first use inside a test.
     */
    private val app by lazy { StartedApp(compose) }

    /**
     * Sends a GET for a backend path with the bearer token and returns the body, or an empty
     * string for any non-success status, so a refused request compares equal to an empty string.
     */
    private fun backend(path: String, token: String): String = OkHttpClient().newCall(
        Request.Builder().url(Stubs.url("garretec") + path).header("Authorization", "Bearer $token").build(),
    ).execute().use { if (it.isSuccessful) it.body.string() else "" }

    /** Signed in, at the settings tab's hub. */
    private fun StartedApp.openSettings() {
        compose.onNodeWithText(text(R.string.tab_settings)).performClick()
        awaitText(text(R.string.settings_section_features))
    }

    /**
     * Only a clickable node with that label matches. It is scrolled into the tree first and
     * clicked through its semantics action, so no scroll animation is waited on.
     */
    private fun StartedApp.openEntry(label: Int) {
        compose.onNode(hasText(text(label)) and hasClickAction()).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun afterPayingSwitchingProgressSyncOnSyncsWithoutTheMemberSheet(): Unit = with(app) {
        storeConsent()
        val account = FreeAccount(context)
        // The token is read up front for direct backend queries; the !! fails the test if the
        // account has none.
        val token = account.store.getAccessToken()!!
        launch().use {
            awaitText(text(R.string.genre_category_title))
            // A pause saved while the account was free: its event waits in the outbox (the backend refuses it).
            val koin = GlobalContext.get()
            val db = koin.get<AppDatabase>()
            val path = "/storage/Movies/The Movie (2020).mkv"
            runBlocking {
                // A local source and a movie row with tmdbId 101 give the history entry something
                // to refer to.
                db.mediaSourceDao().insertSource(MediaSourceEntity(id = "local", name = "Phone", type = SourceType.LOCAL, baseUrl = "", normalizedPath = "/", credentials = null))
                db.mediaDao().insertAll(listOf(MediaEntity(localPath = path, sourceId = "local", title = "The Movie", tmdbId = 101, mediaType = "movie")))
                // The history row stores both values multiplied by 10,000, while syncProgress
                // below is given them unscaled as 1,800,000 and 3,600,000; the later check looks
                // for 1800000 in the backend reply.
                val history = PlaybackHistory(path, "local", 1_800_000L * 10_000, 3_600_000L * 10_000, System.currentTimeMillis(), tmdbId = 101, mediaType = "movie")
                koin.get<ProgressSyncManager>().syncProgress(history, 1_800_000, 3_600_000, false, ProgressTrigger.PAUSE)
            }
            val item = "api/user/progress/item?mediaType=movie&tmdbId=101"
            // Polls this user's sync state until serverEnabled is false, which records the
            // refusal; while the row is missing, the null-safe call keeps the wait going.
            await("the free account's sync refused") { db.progressSyncDao().let { dao -> runBlocking { dao.getState(account.store.userId!!)?.serverEnabled == false } } }
            // Empty means the backend holds nothing for this movie, or the request failed.
            assertEquals("", backend(item, token))

            // Buy the yearly plan; the checkout stays unpaid until the test marks the order paid.
            openSettings()
            compose.onNode(hasText(text(R.string.membership_card_cta_upgrade_trial)) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            awaitText("Yearly")
            compose.onNode(hasText("Yearly")).performScrollTo().performClick()
            compose.onNode(hasText(context.getString(R.string.membership_buy_now_plan, "Yearly")) and hasClickAction()).performScrollTo().performClick()
            // The pay-now text formatted with an empty amount and matched as a substring finds the
            // pay button whatever price it shows.
            compose.onNode(hasText(context.getString(R.string.membership_pay_now_amount, ""), substring = true) and hasClickAction()).performClick()
            await("the checkout") { shows(text(R.string.membership_payment_alipay)) }
            // The first order in the list is taken as the one just created.
            val orderNo = JSONArray(backend("api/membership/orders", token)).getJSONObject(0).getString("orderNo")
            // Marking the order paid through the stub's test endpoint is what lets the success
            // dialog appear.
            FreeAccount.backend("test/orders/$orderNo/paid", post = true)
            awaitText(text(R.string.membership_dialog_payment_success))
            click(context.getString(android.R.string.ok))

            // General settings: the switch turns sync on and the waiting event reaches the backend.
            await("the settings hub") { shows(text(R.string.settings_section_features)) || shows(text(R.string.membership_center_title)) }
            // Goes back only from the membership centre, so an extra back never leaves the hub.
            if (!shows(text(R.string.settings_section_features))) back(it)
            awaitText(text(R.string.settings_section_features))
            openEntry(R.string.settings_general_title)
            awaitText(text(R.string.progress_sync_title))
            click(text(R.string.progress_sync_title))
            // Polls until the backend's item reply contains the 1800000 position, showing the
            // queued event was pushed once sync was on.
            await("the event pushed") { backend(item, token).contains("1800000") }
            // Neither the member sheet nor the members-only label may show now that the account
            // has paid.
            assertFalse(shows(text(R.string.progress_sync_member_dialog_message)))
            assertFalse(shows(text(R.string.progress_sync_member_only)))
        }
    }

    @Test
    fun theSubtitlePageStoresTheChosenColourAndBackground(): Unit = with(app) {
        storeConsent()
        // The account is created for its effect only; the returned object is not kept.
        FreeAccount(context)
        launch().use {
            awaitText(text(R.string.genre_category_title))
            openSettings()
            openEntry(R.string.settings_subtitle_label)
            awaitText(text(R.string.subtitle_section_color))
            // The colour swatch is found by a content description of the form label, colon, colour
            // name, built from the same resources the page uses.
            val yellow = "${text(R.string.subtitle_color_text)}: ${text(R.string.subtitle_settings_color_yellow)}"
            compose.onNode(hasContentDescription(yellow)).performScrollTo().performClick()
            click(text(R.string.subtitle_settings_background_black60))
            // Waits for idle so the choices are written before a new store reads them.
            compose.waitForIdle()
            // A new store reads what was written, as the player's does.
            val stored = SubtitlePrefsStore(context).settings.value
            assertEquals(SubtitleTextColor.YELLOW, stored.textColor)
            assertEquals(SubtitleBackground.BLACK60, stored.background)
        }
    }

    @Test
    fun theFeedbackPageSendsTypeDescriptionImageAndContact(): Unit = with(app) {
        storeConsent()
        FreeAccount(context)
        launch().use { scenario ->
            awaitText(text(R.string.genre_category_title))
            openSettings()
            openEntry(R.string.feedback_title)
            // Choosing the feature type is what makes the payload's type read feature below.
            click(text(R.string.feedback_type_feature))
            // The first field is the description and the second the contact, which the two text
            // inputs rely on.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("Please add a sleep timer")
            // The add tile opens the system's image picker; the picked image comes back as its result.
            compose.onNode(hasContentDescription(text(R.string.feedback_add_image)) and hasClickAction())
                .performSemanticsAction(SemanticsActions.OnClick)
            // A 2048-byte temp file, its bytes cycling through all 256 values, stands as the
            // picked image.
            val image = File.createTempFile("screenshot", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
            scenario.onActivity { activity ->
                val picker = shadowOf(activity).nextStartedActivityForResult
                // The picker intent recorded by Robolectric is answered with RESULT_OK and the
                // file's URI, as the system picker would answer.
                shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            }
            // The images label formatted with 1 and 5 shows once the single image is attached.
            await("the image attached") { shows(context.getString(R.string.feedback_images, 1, 5)) }
            // The contact field is scrolled into view before typing.
            fields[1].performScrollTo().performTextInput("me@example.org")
            click(text(R.string.feedback_submit))
            awaitText(text(R.string.feedback_success_title))
            val sent = OkHttpClient().newCall(Request.Builder().url(Stubs.url("garretec") + "test/feedback").build())
                .execute().use { JSONArray(it.body.string()) }
            // The last recorded feedback is taken as this test's: its payload carries type,
            // content and contact, and images holds the attachment count.
            val payload = sent.getJSONObject(sent.length() - 1).getJSONObject("payload")
            assertEquals("feature", payload.getString("type"))
            assertEquals("Please add a sleep timer", payload.getString("content"))
            assertEquals("me@example.org", payload.getString("contact"))
            assertEquals(1, sent.getJSONObject(sent.length() - 1).getInt("images"))
        }
    }
}
