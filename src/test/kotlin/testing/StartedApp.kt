/*
 * Wraps the ComposeTestRule with the steps tests repeat: launching the startup activity, clicking
 * by text, scrolling lists and waiting. Robolectric does not advance time on its own, so every
 * wait goes through await, which steps the main looper and the compose clock together in 100 ms
 * slices. Clicks and scrolls act only once their target is found. On timeout, await fails with the
 * texts and content descriptions on screen.
 */
package testing

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.MobileStartupActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The program run as its user runs it: MobileStartupActivity launched as the launcher does, then clicks and
 * waits on what the screen shows. [compose] is the test's createEmptyComposeRule().
 */
class StartedApp(val compose: ComposeTestRule) {
    val context: Context = ApplicationProvider.getApplicationContext()

    fun text(id: Int): String = context.getString(id)

    /**
     * false means no compose root is required, so before anything is composed this gives false
     * instead of throwing.
     */
    fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes(false).isNotEmpty()

    /** Runs the main looper and the compose clock (the splash wait, main-thread work) until [condition] holds. */
    fun await(what: String, condition: () -> Boolean) {
        // 30 s of wall time, not of the advanced clocks.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // The message keeps only the tree-dump lines with Text or ContentDescription, capped
            // at 3000 characters. If the dump itself fails, the message shows null.
            if (System.currentTimeMillis() > deadline) throw AssertionError("$what did not happen; showing: " +
                runCatching { compose.onAllNodes(isRoot(), false).printToString(Int.MAX_VALUE) }.getOrNull()?.lines()
                    ?.filter { "Text" in it || "ContentDescription" in it }?.joinToString("\n")?.take(3000))
            // Each round moves both the looper and the compose clock by 100 ms, so delays such as
            // the splash wait pass in a few rounds. The sleep leaves background threads time to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(20)
        }
    }

    fun awaitText(text: String) = await("'$text' showing") { shows(text) }

    /** The privacy policy accepted before, so the start goes straight to the tabs. */
    fun storeConsent() = context.getSharedPreferences("garretec_privacy_consent", Context.MODE_PRIVATE)
        .edit().putInt("accepted_policy_version", 2026110902).commit()

    /**
     * The extra is added only for a non-null route, so launch() opens the default screen.
     */
    fun launch(route: String? = null): ActivityScenario<MobileStartupActivity> = ActivityScenario.launch(
        Intent(context, MobileStartupActivity::class.java).apply {
            route?.let { putExtra(MobileStartupActivity.EXTRA_INITIAL_ROUTE, it) }
        },
    )

    fun back(scenario: ActivityScenario<MobileStartupActivity>) {
        // Runs through the activity's back dispatcher on its thread, as a back press would.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    }

    /** Clicks the first clickable node with [text] through its click action (a card may sit under the floating tab bar). */
    fun click(text: String) {
        val node = hasText(text) and hasClickAction()
        // The wait also covers the time before anything is composed, because no root is required.
        await("'$text' to click") { compose.onAllNodes(node).fetchSemanticsNodes(false).isNotEmpty() }
        // With several matches, the first in tree order is clicked.
        compose.onAllNodes(node).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Scrolls the page's first scrolling list to the row with [text]. */
    fun scrollTo(text: String) {
        // Throws if no scrollable node exists or the text is not among its rows. awaitRow retries
        // until it passes.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
    }

    /** Awaits a row with [text] in the page's list, scrolled to it. */
    fun awaitRow(text: String) = await("'$text' in the list") { runCatching { scrollTo(text) }.isSuccess }
}
