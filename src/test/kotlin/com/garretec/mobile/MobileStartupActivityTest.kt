package com.garretec.mobile

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.LocalHosts
import testing.Stubs
import java.time.Duration

/** The start: privacy gate, main tabs, stored consent with an offered update, initial route. */
@RunWith(RobolectricTestRunner::class)
class MobileStartupActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private val app by lazy { testing.StartedApp(compose) }

    @Test
    fun coldStartShowsThePrivacyGateThenAgreeOpensTheTabs(): Unit = with(app) {
        launch().use {
            awaitText(text(R.string.privacy_gate_agree))
            compose.onNodeWithText(text(R.string.privacy_gate_agree)).performClick()
            awaitText(text(R.string.genre_category_title))
            compose.onNodeWithText(text(R.string.tab_discover)).performClick()
            awaitText(text(R.string.discover_mdblist_source))
            compose.onNodeWithText(text(R.string.tab_files)).performClick()
            awaitText(text(R.string.files_title))
        }
        assertEquals(2026110902, context.getSharedPreferences("garretec_privacy_consent", Context.MODE_PRIVATE)
            .getInt("accepted_policy_version", 0))
    }

    @Test
    fun disagreeOnTheGateFinishesTheActivity(): Unit = with(app) {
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
    fun secondStartSkipsTheGateAndAnUpdateSkippedByVersionCodeIsNotOfferedAgain(): Unit = with(app) {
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
    fun aRouteOpensFromItsTabAndBackReturnsToThatTab(): Unit = with(app) {
        storeConsent()
        testing.Metadata.tmdb() // the Discover rankings
        testing.FreeAccount(context) // signed in, the garretec stand-in serves the MDBList lists that load after them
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
            await("the ranking list") { !shows(text(R.string.discover_mdblist_source)) && !shows(text(R.string.ranking_view_all)) }
            back()
            awaitText(text(R.string.discover_mdblist_source))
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
    fun eachContentRouteOpensFromTheScreenThatLeadsThereAndBackReturns(): Unit = with(app) {
        storeConsent()
        // A scraped movie and series in the library (the detail tests' set-up), and the local WebDAV share as a source.
        val program = com.garretec.mobile.ui.detail.DetailProgram(context)
        program.scan("/dav/The.Movie.2010.1080p.mkv", "/dav/The Show/The.Show.S01E01.mkv")
        val login = JSONObject().put("username", LocalHosts.user).put("password", LocalHosts.USER_PASSWORD).toString()
        runBlocking { program.database.mediaSourceDao().insertSource(MediaSourceEntity("share", "Share", SourceType.WEBDAV, LocalHosts.webDavUrl, "/dav", login)) }
        // Signed in: favorites opens for a user; the garretec stand-in serves the MDBList lists.
        testing.FreeAccount(context)
        Stubs.use("emby")
        testing.ServerSources(context, program.database).addEmby()
        launch().use { scenario ->
            val back = { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            // The home tab: its list holds the genre row.
            val home = { await("the home tab") { shows(text(R.string.tab_home)) && runCatching { scrollTo(text(R.string.genre_category_title)) }.isSuccess } }
            home()
            // Home -> the movie (detail/{itemId}) -> its cast member (person_detail) -> Back -> all backdrops -> Back -> Back.
            awaitRow("The Movie")
            click("The Movie")
            awaitRow("A thief enters dreams.")
            awaitRow("Jane Actor")
            click("Jane Actor")
            awaitText("Acting  •  1980-01-01  •  Lisbon")
            back()
            awaitRow("A thief enters dreams.")
            // The gallery's "all" (over ten backdrops) -> the full gallery (gallery_all) -> Back.
            awaitRow("全部")
            click("全部")
            awaitText("Backdrops (12)")
            back()
            awaitRow("A thief enters dreams.")
            back()
            home()
            // Home -> the series row's card (detail/series/{seriesKey}) -> Back. The rows by type come in after the
            // hero; the genre row follows them. (The hero's series is a file of it, opening that file's page.)
            awaitRow(text(R.string.home_series))
            scrollTo(text(R.string.genre_category_title))
            compose.onAllNodes(hasText("The Show") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
            awaitRow("Check In")
            back()
            home()
            // Home -> the genre row's header (all_genres) -> Back.
            click(text(R.string.genre_category_title))
            awaitText(text(R.string.all_genres_title))
            back()
            home()
            // Home -> the Emby server's library card (file_browser with its category) -> a series (its detail page) -> Back -> Back.
            awaitRow("Stub")
            click("Shows")
            await("the Emby library") { !shows(text(R.string.tab_home)) && shows("Dark Hollow") }
            click("Dark Hollow")
            awaitRow("Pilot")
            back()
            awaitText("Dark Hollow")
            back()
            home()
            // Discover -> a ranking's poster (detail/tmdb/{tmdbId}/{mediaType}) -> Back.
            compose.onNodeWithText(text(R.string.tab_discover)).performClick()
            awaitText(text(R.string.ranking_view_all))
            await("the home tab gone") { !shows(text(R.string.genre_category_title)) }
            click("The Movie")
            awaitRow("A thief enters dreams.")
            back()
            awaitText(text(R.string.ranking_view_all))
            // Discover's MDBList tab -> a list (mdb_list/{listId}) -> Back.
            click(text(R.string.discover_mdblist_source))
            awaitText("Mind Benders")
            click("Mind Benders")
            await("the MDBList list") { !shows(text(R.string.tab_discover)) && shows("Old Classic") }
            back()
            awaitText(text(R.string.discover_mdblist_source))
            // Files -> the share (file_browser/{sourceId}) -> Back; its sheet's scrape entry (scrape_folder_manager) -> Back.
            compose.onNodeWithText(text(R.string.tab_files)).performClick()
            awaitText("Share")
            click("Share")
            await("the file browser") { !shows(text(R.string.files_title)) && shows("notes.txt") }
            back()
            awaitText(text(R.string.files_title))
            compose.onNode(hasText("Share") and hasClickAction()).onChildren().filter(hasClickAction()).onFirst().performClick()
            click(text(R.string.files_source_scrape))
            await("the scrape folder manager") { !shows(text(R.string.files_title)) && shows("已选 0 个文件夹") && shows("Movies") }
            back()
            awaitText(text(R.string.files_title))
            // Settings -> favorites -> Back.
            compose.onNodeWithText(text(R.string.tab_settings)).performClick()
            awaitText(text(R.string.settings_section_features))
            compose.onNode(hasText(text(R.string.lbl_favorites)) and hasClickAction()).performScrollTo()
            click(text(R.string.lbl_favorites))
            awaitText("还没有收藏任何内容")
            back()
            awaitText(text(R.string.settings_section_features))
        }
    }

    @Test
    fun theSettingsTabOpensEachOfItsPagesAndBackReturns(): Unit = with(app) {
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured for real: the agreement line is clicked on its terms
    fun theAccountAndMembershipRoutesOpenFromTheirClicksAndBackReturns(): Unit = with(app) {
        storeConsent()
        // An account to sign in with on the login page; nobody is signed in when the app starts.
        val email = testing.FreeAccount(context).store.run { getCachedUser()!!.email!!.also { clearAll() } }
        val login = "忘记密码？"
        val hub = text(R.string.settings_section_features)
        // Clicks [label] (through its click action: some sit under the floating tab bar), awaits [opened],
        // then Back and awaits [returned] again.
        fun walk(scenario: ActivityScenario<MobileStartupActivity>, label: String, opened: () -> Boolean, returned: String) {
            compose.onNode(hasText(label) and hasClickAction()).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            await("'$label' opening") { !shows(returned) && opened() }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            awaitText(returned)
        }
        launch().use { scenario ->
            awaitText(text(R.string.genre_category_title))
            // Signed out, the settings tab's session check sends to login (the relogin guard: login over main).
            // Register and forgot password open from there; signing in there returns to the settings tab.
            compose.onNodeWithText(text(R.string.tab_settings)).performClick()
            awaitText(login)
            walk(scenario, "立即注册", { shows("创建账号") }, login)
            walk(scenario, login, { shows("重置密码") }, login)
            val session = org.koin.core.context.GlobalContext.get().get<com.garretec.mobile.data.garretec.TokenStore>()
            fun signIn() {
                compose.onNode(hasSetTextAction() and hasText("邮箱")).performTextInput(email)
                compose.onNode(hasSetTextAction() and hasText("密码")).performTextInput("secret1")
                compose.onNode(hasText("登录") and hasClickAction()).performScrollTo().performClick()
                await("the sign-in") { session.getAccessToken() != null && !shows(login) }
            }
            signIn()
            awaitText(email) // back on the settings tab
            // The session ends again (the backend no longer knows its tokens): reopening the tab sends to login once
            // more (or sooner, when a sync on the way meets the dead session first, over whichever tab shows).
            session.saveTokensIfCurrentSession(session.getSessionGeneration(), "stale-access", "stale-refresh")
            for (tab in listOf(R.string.tab_home, R.string.tab_settings)) {
                if (!shows(login)) runCatching { compose.onNodeWithText(text(tab)).performClick() }
            }
            awaitText(login)
            signIn()
            compose.onNodeWithText(text(R.string.tab_settings)).performClick()
            awaitText(email)
        }
        launch().use { scenario ->
            val back = { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            fun walk(label: String, opened: () -> Boolean, returned: String) = walk(scenario, label, opened, returned)
            val center = text(R.string.membership_center_title)
            awaitText(text(R.string.genre_category_title))
            // Signed in: the settings tab's account card, favourites, membership card and general settings.
            compose.onNodeWithText(text(R.string.tab_settings)).performClick()
            awaitText(email)
            walk(email, { shows("退出登录") }, hub)
            walk(text(R.string.lbl_favorites), { shows("我的收藏") }, hub)
            compose.onNode(hasText(text(R.string.membership_card_cta_upgrade_trial)) and hasClickAction())
                .performSemanticsAction(SemanticsActions.OnClick)
            awaitText("Yearly")
            walk(text(R.string.membership_view_comparison), { shows(text(R.string.membership_compare_title)) }, center)
            walk(text(R.string.membership_purchase_history), { shows(text(R.string.membership_no_purchase_history)) }, center)
            // The agreement line links its two terms: a click on each term's characters.
            val agreement = text(R.string.membership_user_agreement)
            val privacy = text(R.string.membership_privacy_policy)
            val prompt = context.getString(R.string.membership_agreement_prompt, agreement, privacy)
            for ((term, title) in listOf(agreement to R.string.settings_user_agreement, privacy to R.string.settings_privacy_policy)) {
                val line = compose.onNodeWithText(prompt).performScrollTo()
                val layout = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
                line.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
                val box = layout.single().getBoundingBox(prompt.indexOf(term) + term.length / 2)
                line.performTouchInput { click(box.center) }
                await("'$term' opening") { !shows(center) && shows(text(title)) }
                back()
                awaitText(center)
            }
            // Buying the yearly plan opens the unpaid checkout (payment_webview); Back leaves it unpaid.
            compose.onNode(hasText("Yearly")).performScrollTo().performClick()
            compose.onNode(hasText(context.getString(R.string.membership_buy_now_plan, "Yearly")) and hasClickAction()).performScrollTo().performClick()
            compose.onNode(hasText(context.getString(R.string.membership_pay_now_amount, ""), substring = true) and hasClickAction()).performClick()
            await("the checkout") { !shows(center) && shows(text(R.string.membership_payment_alipay)) }
            back()
            await("the leave question or the centre") { shows(text(R.string.membership_dialog_leave)) || shows(center) }
            if (shows(text(R.string.membership_dialog_leave))) compose.onNodeWithText(text(R.string.membership_dialog_leave)).performClick()
            awaitText(center)
            back()
            awaitText(hub)
            // General settings lead to the media badge and skip segment pages.
            val general = text(R.string.settings_language)
            compose.onNode(hasText(text(R.string.settings_general_title)) and hasClickAction()).performScrollTo()
                .performSemanticsAction(SemanticsActions.OnClick)
            awaitText(general)
            walk(text(R.string.media_badge_settings_title), { shows(text(R.string.media_badge_settings_subtitle)) }, general)
            walk(text(R.string.settings_skip_segment_label), { shows(text(R.string.settings_skip_segment_subtitle)) }, general)
            back()
            awaitText(hub)
        }
    }

    @Test
    fun anInitialRouteOpensThatScreen(): Unit = with(app) {
        storeConsent()
        launch(route = "about_us").use {
            awaitText(text(R.string.about_us_title))
            // The about page's Telegram row opens the channel's link.
            compose.onNode(hasText(text(R.string.about_us_tg_channel)) and hasClickAction()).performScrollTo().performClick()
            compose.waitForIdle()
            assertEquals("https://t.me/sample_channel", shadowOf(context as android.app.Application).nextStartedActivity?.dataString)
        }
    }
}
