package com.garretec.mobile

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Stubs
import java.time.Duration

/** The start (issue 11): privacy gate, main tabs, stored consent with an offered update, initial route. */
@RunWith(RobolectricTestRunner::class)
class MobileStartupActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun text(id: Int) = context.getString(id)

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes(false).isNotEmpty()

    /** Runs the main looper and the compose clock (the splash wait, main-thread work) until [condition] holds. */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("$what did not happen; showing: " +
                runCatching { compose.onAllNodes(androidx.compose.ui.test.isRoot(), false).printToString(Int.MAX_VALUE) }.getOrNull()?.lines()?.filter { "Text" in it || "ContentDescription" in it }?.joinToString("\n")?.take(3000))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    private fun awaitText(text: String) = await("'$text' showing") { shows(text) }

    private fun launch(route: String? = null) = ActivityScenario.launch<MobileStartupActivity>(
        Intent(context, MobileStartupActivity::class.java).apply {
            route?.let { putExtra(MobileStartupActivity.EXTRA_INITIAL_ROUTE, it) }
        },
    )

    private fun storeConsent() = context.getSharedPreferences("garretec_privacy_consent", Context.MODE_PRIVATE)
        .edit().putInt("accepted_policy_version", 2026110902).commit()

    @Test
    fun coldStartShowsThePrivacyGateThenAgreeOpensTheTabs() {
        launch().use {
            awaitText(text(R.string.privacy_gate_agree))
            compose.onNodeWithText(text(R.string.privacy_gate_agree)).performClick()
            awaitText(text(R.string.genre_category_title))
            compose.onNodeWithText(text(R.string.tab_discover)).performClick()
            awaitText(text(R.string.discover_mdblist_title))
            compose.onNodeWithText(text(R.string.tab_files)).performClick()
            awaitText(text(R.string.files_title))
        }
        assertEquals(2026110902, context.getSharedPreferences("garretec_privacy_consent", Context.MODE_PRIVATE)
            .getInt("accepted_policy_version", 0))
    }

    @Test
    fun disagreeOnTheGateFinishesTheActivity() {
        launch().use { scenario ->
            awaitText(text(R.string.privacy_gate_disagree))
            compose.onNodeWithText(text(R.string.privacy_gate_disagree)).performClick()
            var finishing = false
            await("the activity finishing") {
                scenario.state == androidx.lifecycle.Lifecycle.State.DESTROYED ||
                    runCatching { scenario.onActivity { finishing = it.isFinishing } }.let { finishing }
            }
        }
        assertEquals(0, context.getSharedPreferences("garretec_privacy_consent", Context.MODE_PRIVATE)
            .getInt("accepted_policy_version", 0))
    }

    private fun release(json: String) {
        val request = Request.Builder().url(Stubs.url("garretec") + "test/release")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    @Test
    fun secondStartSkipsTheGateAndAnUpdateSkippedByVersionCodeIsNotOfferedAgain() {
        Stubs.use("garretec")
        storeConsent()
        release("""{"versionCode": 40, "versionName": "2.0", "downloadUrl": "https://updates.example/app.apk"}""")
        try {
            launch().use {
                awaitText(text(R.string.update_skip_version))
                assertTrue(shows(text(R.string.tab_home)))
                assertTrue(!shows(text(R.string.privacy_gate_agree)))
                compose.onNodeWithText(text(R.string.update_skip_version)).performClick()
                awaitText(text(R.string.genre_category_title))
            }
            val skipped = context.getSharedPreferences("garretec_update_prefs", Context.MODE_PRIVATE)
                .getStringSet("skipped_version_codes", emptySet())
            assertEquals(setOf("40"), skipped)
            launch().use {
                awaitText(text(R.string.genre_category_title))
                repeat(30) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    compose.mainClock.advanceTimeBy(100)
                    Thread.sleep(20)
                }
                assertTrue(!shows(text(R.string.update_skip_version)))
            }
        } finally {
            release("""{"versionCode": 38, "versionName": "1.11.0", "downloadUrl": null}""")
        }
    }

    @Test
    fun aRouteOpensFromItsTabAndBackReturnsToThatTab() {
        storeConsent()
        testing.Metadata.tmdb() // the Discover rankings
        launch().use { scenario ->
            val back = { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            awaitText(text(R.string.genre_category_title))
            compose.onNodeWithText(text(R.string.genre_action)).performScrollTo().performClick()
            // The genre's media list (all_media?genreId) replaces the home tab, titled with the genre.
            await("the genre list") { !shows(text(R.string.genre_category_title)) && shows(text(R.string.genre_action)) }
            back()
            awaitText(text(R.string.genre_category_title))
            // Discover: a ranking's "view all" opens its full list (ranking_list) over the tabs.
            compose.onNodeWithText(text(R.string.tab_discover)).performClick()
            awaitText(text(R.string.ranking_view_all))
            compose.onAllNodesWithText(text(R.string.ranking_view_all)).onFirst().performClick()
            await("the ranking list") { !shows(text(R.string.discover_mdblist_title)) && !shows(text(R.string.ranking_view_all)) }
            back()
            awaitText(text(R.string.discover_mdblist_title))
            // Files: the add button's type sheet opens the WebDAV form (add_source/webdav).
            compose.onNodeWithText(text(R.string.tab_files)).performClick()
            awaitText(text(R.string.files_title))
            compose.onNodeWithContentDescription(text(R.string.files_add_source)).performClick()
            compose.onNodeWithText(text(R.string.source_label_webdav)).performClick()
            await("the WebDAV form") { !shows(text(R.string.files_title)) && shows(text(R.string.add_source_host)) }
            back()
            awaitText(text(R.string.files_title))
        }
    }

    @Test
    fun theSettingsTabOpensEachOfItsPagesAndBackReturns() {
        storeConsent()
        // Signed in, so the relogin guard (no session -> login once) leaves the settings tab alone.
        testing.FreeAccount(context)
        launch().use { scenario ->
            awaitText(text(R.string.genre_category_title))
            val hub = text(R.string.settings_section_features)
            val back = { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            compose.onNodeWithText(text(R.string.tab_settings)).performClick()
            awaitText(hub)
            // The entries are clicked through their click action: the last ones sit under the floating tab bar,
            // where a tap lands on the bar.
            for ((label, title) in listOf(
                R.string.settings_general_title to null,
                R.string.settings_subtitle_label to null,
                R.string.settings_ai_model to R.string.custom_ai_title,
                R.string.feedback_title to null,
                R.string.settings_about_us to R.string.about_us_title,
                R.string.settings_danmaku_label to R.string.danmaku_page_subtitle,
            )) {
                val entry = compose.onNode(hasText(text(label)) and hasClickAction()).performScrollTo()
                // The danmaku page's preview animates without end: from there on await() moves the clock.
                compose.mainClock.autoAdvance = label != R.string.settings_danmaku_label
                entry.performSemanticsAction(SemanticsActions.OnClick)
                await("${text(label)} opening") { !shows(hub) && (title == null || shows(text(title))) }
                back()
                // Back returns to the tab that was left.
                awaitText(hub)
            }
        }
    }

    @Test
    fun anInitialRouteOpensThatScreen() {
        storeConsent()
        launch(route = "about_us").use { awaitText(text(R.string.about_us_title)) }
    }
}
