/*
 * Launches the app's launcher activity under Robolectric with native graphics. After each
 * interaction, show() settles the screen and writes a numbered PNG and a text dump of the Compose
 * semantics tree. The activity field is set only inside the scenario, and step only grows, so show
 * must run after launch and the file names follow the order of calls.
 */
package start

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.LocalHosts
import testing.Stubs

/**
 * The start command (README: `mvn -B test -Pstart [-Droute=<route>]`), not a test: starts the
 * stand-in hosts of stubs/ and the local WebDAV and SMB hosts, launches the manifest's launcher
 * activity under Robolectric (the application is the manifest's), and writes what the screen shows
 * to target/start/: a PNG and the text on screen, after the splash, after Agree on the privacy
 * gate, and on each bottom tab. `-Droute=<route>` hands the activity its initial route.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartRunner {
    /**
     * An empty compose rule, because ActivityScenario launches the activity; the rule only finds
     * and clicks its Compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A path relative to the working directory.
     */
    private val out = File("target/start")
    private var step = 0
    /**
     * Set in onActivity; show reads its decor view for the screenshot.
     */
    private lateinit var activity: Activity

    @Test
    fun start() {
        // Cleared first so screens from an earlier run do not mix with this one.
        out.deleteRecursively()
        out.mkdirs()
        // Every .py file in stubs except server.py and names holding an underscore; the name
        // without .py is the host name. orEmpty covers a missing folder.
        val hosts = File("stubs").list().orEmpty()
            .filter { it.endsWith(".py") && it != "server.py" && '_' !in it }
            .map { it.removeSuffix(".py") }
        Stubs.use(*hosts.toTypedArray())
        Stubs.useAiChat()
        println("Stand-in hosts on ${Stubs.url("")}: ${hosts.joinToString()}")
        println("WebDAV host: ${LocalHosts.webDavUrl} (user ${LocalHosts.user}, password ${LocalHosts.USER_PASSWORD})")
        println("SMB host: 127.0.0.1:${LocalHosts.smbPort}, share ${LocalHosts.SMB_SHARE}")

        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest has no launcher activity")
        System.getProperty("route")?.takeIf { it.isNotBlank() }?.let { route ->
            val extra = Class.forName(intent.component!!.className).getField("EXTRA_INITIAL_ROUTE").get(null) as String
            intent.putExtra(extra, route)
            println("Initial route: $route")
        }
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            scenario.onActivity { activity = it }
            show("after-splash")
            val agree = context.getString(R.string.privacy_gate_agree)
            // onNodeWithText throws when nothing matches, so the node is counted first; the gate
            // may not be shown.
            if (compose.onAllNodesWithText(agree).fetchSemanticsNodes(false).isNotEmpty()) {
                compose.onNodeWithText(agree).performClick()
                show("after-agree")
            }
            // The bottom tabs by their labels (Discover has tabs of its own).
            listOf(R.string.tab_home, R.string.tab_discover, R.string.tab_files, R.string.tab_settings).forEach { id ->
                val label = context.getString(id)
                // A tab whose label is not on screen is skipped instead of failing the run.
                if (compose.onAllNodesWithText(label).fetchSemanticsNodes(false).isNotEmpty()) {
                    compose.onNodeWithText(label).performClick()
                    show("tab-$label")
                }
            }
        }
        println("Screens written to ${out.absolutePath}")
    }

    /** Lets the screen settle (main looper, compose clock, background work), then writes its PNG and text. */
    private fun show(name: String) {
        // Thirty rounds of 100 ms, about three seconds per screen, advancing the main looper, the
        // Compose clock and real time for background threads.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            Thread.sleep(100)
        }
        // For example step 3 with "tab-Home" gives "03-tab-Home"; each run of other characters,
        // such as a non-ASCII label, becomes one underscore.
        val file = "%02d-%s".format(++step, name.replace(Regex("[^A-Za-z0-9_-]+"), "_"))
        val text = StringBuilder()
        compose.onAllNodes(isRoot()).fetchSemanticsNodes(false).forEach { dump(it, 0, text) }
        File(out, "$file.txt").writeText(text.toString())
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from failing on a view that has not been laid out
        // yet.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect.
        File(out, "$file.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $file\n$text")
    }

    /**
     * Writes one indented line per node that has text; nodes without text add no depth, so their
     * children line up with them.
     */
    private fun dump(node: SemanticsNode, depth: Int, into: StringBuilder) {
        val texts = textOf(node)
        val clickable = node.config.getOrNull(SemanticsActions.OnClick) != null
        if (texts.isNotEmpty()) {
            into.append("  ".repeat(depth)).append(texts.joinToString(" | "))
            if (clickable) into.append("  [click]")
            into.append('\n')
        }
        node.children.forEach { dump(it, if (texts.isEmpty()) depth else depth + 1, into) }
    }

    /**
     * Plain text, editable text, and content descriptions in parentheses, all in one list.
     */
    private fun textOf(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "($it)" }
}
