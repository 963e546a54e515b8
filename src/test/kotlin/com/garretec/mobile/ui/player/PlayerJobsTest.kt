/*
 * Runs the whole app through the compose rule and drives real user paths end to end. Each test
 * writes its media into the local hosts' directory and adds that folder as a share on the Files
 * tab. It then opens a title from home and presses Play, and launches the activity whose start the
 * app recorded. The inner Player wraps that activity and its view model. It draws compose frames
 * by hand and pumps the main looper with short real sleeps, so background playback work keeps
 * moving. Results are read from the view model's state, from views found in the window, and from
 * the history repository held by Koin.
 */
package com.garretec.mobile.ui.player

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import androidx.test.core.app.ActivityScenario
import com.garretec.mobile.R
import com.garretec.mobile.data.mediaprobe.MediaProbeCache
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.ui.player.danmaku.DanmakuRenderState
import com.garretec.mobile.ui.player.danmaku.DanmakuState
import com.garretec.mobile.ui.player.danmaku.DanmakuSurface
import com.garretec.mobile.ui.player.models.EpisodePanelState
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.scraper.VideoFilter
import com.garretec.tv.domain.segment.SegmentType
import com.garretec.tv.util.ProviderKeys
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import testing.FilesTab
import testing.FreeAccount
import testing.LocalHosts
import testing.StartedApp
import testing.Stubs
import testing.dualAudioMkv
import testing.silentWav

/**
 * Each case from the start: the local WebDAV or SMB share added on the Files tab with a
 * folder of media files picked (scanned and scraped); the title opened from the home tab, Play pressed,
 * the player it starts launched (the host's part) and its screen driven.
 */
@RunWith(RobolectricTestRunner::class)
// Played at the pace of the clock, as on a device; the Files tab's folder picker shows all the share's folders.
@Config(shadows = [PacedAudioTrack::class], qualifiers = "w480dp-h1200dp")
class PlayerJobsTest {
    /**
     * An empty rule: no activity comes with it; StartedApp launches the main screen and play
     * launches the player.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Lazy, so StartedApp is built only after the init block has reset the database and set up
     * stubs and keys.
     */
    private val app by lazy { StartedApp(compose) }
    private val files by lazy { FilesTab(app) }

    init {
        // JUnit makes a new instance per test, so each test starts with an empty database.
        restartDatabase(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        Stubs.use("garretec", "tmdb", "fanart", "trakt", "omdb", "simkl", "introdb")
        ProviderKeys.updateKeys(linkedMapOf("tmdb" to listOf("test-key")))
        FakeAndroidKeyStore.install()
    }

    /**
     * The top-level folders the test created under the media directory; the files they hold are
     * deleted with them after the test.
     */
    private val roots = mutableSetOf<File>()

    @After fun removeMedia() = roots.forEach { it.deleteRecursively() }

    /** A file of the shares at [path], grown (sparse) past the scanner's minimum video size; removed after the test. */
    private fun media(path: String, write: (File) -> Unit) {
        // Records only the first path segment: for "Series/The Show/Season 1/x.avi" that is
        // Series, so the whole tree goes. Text files written with text() are cleaned up only
        // because they sit in a folder a media call recorded.
        roots += File(LocalHosts.mediaDir, path.substringBefore('/'))
        val file = File(LocalHosts.mediaDir, path).apply { parentFile!!.mkdirs() }
        write(file)
        // setLength grows the file without writing data, and only when it is below the scanner's
        // minimum; larger files are left as written.
        RandomAccessFile(file, "rw").use { if (it.length() < VideoFilter.MIN_VIDEO_SIZE_BYTES) it.setLength(VideoFilter.MIN_VIDEO_SIZE_BYTES) }
    }

    /** [seconds] of 8 kHz mono silence. */
    private fun wav(path: String, seconds: Int) = media(path) { silentWav(it, 8000, 1, 16, 16000 * seconds) }

    /**
     * Written as is, with no growing and no root recorded, unlike media().
     */
    private fun text(path: String, content: String) = File(LocalHosts.mediaDir, path).writeText(content)

    /** Adds the share of [type] on the Files tab with its [folder] picked (scanned and scraped), then goes Home. */
    private fun addShare(type: SourceType, folder: String) = with(app) {
        files.open()
        // WebDAV shares are added under the name Home and SMB ones under NAS.
        if (type == SourceType.WEBDAV) files.addWebDav("Home", folder) else files.addSmb("NAS", folder)
        click(text(R.string.tab_home))
    }

    /** Opens [title] from the home tab (unless open) and presses [play] on its page; the player it starts, launched. */
    private fun play(title: String?, overview: String, play: String = app.text(R.string.lbl_play)) = with(app) {
        // A null title skips opening a row, for a page the caller has already opened.
        title?.let { awaitRow(it); click(it) }
        awaitRow(overview)
        awaitText(play)
        // Not while the page's probe opens the file: one that Play cuts short as it takes an SMB playback slot loses it.
        await("the page's probe") { GlobalContext.get().get<MediaProbeCache>().inFlight.isEmpty() }
        click(play)
        var intent: Intent? = null
        // Robolectric records the started intent instead of starting the activity, so the test
        // polls for it and launches the player from it below.
        await("the player to start") { shadowOf(context as Application).nextStartedActivity?.also { intent = it } != null }
        // The player's clock stands but for the frames the test draws, so its controls stay shown.
        compose.mainClock.autoAdvance = false
        val player = ActivityScenario.launch<MobileVideoPlayerActivity>(intent!!)
        var vm: PlayerViewModel? = null
        // The activity's own ViewModelProvider returns the instance the activity uses, so reads
        // and calls go to the live player.
        player.onActivity { vm = ViewModelProvider(it)[PlayerViewModel::class.java] }
        Player(player, vm!!)
    }

    private inner class Player(val scenario: ActivityScenario<MobileVideoPlayerActivity>, val vm: PlayerViewModel) {
        /**
         * onActivity runs the block on the main thread, so the result is carried out through an
         * AtomicReference.
         */
        fun <T> activity(read: (MobileVideoPlayerActivity) -> T): T {
            val result = AtomicReference<T>()
            scenario.onActivity { result.set(read(it)) }
            return result.get()
        }

        /** Runs the main looper (not the compose clock) until [done]. */
        fun pump(what: String, done: () -> Boolean) {
            // A 30 s wall-clock limit. Each pass sleeps 10 ms of real time so worker threads can
            // progress, then advances the main looper by 10 ms.
            val deadline = System.currentTimeMillis() + 30_000
            while (!done()) {
                if (System.currentTimeMillis() > deadline) throw AssertionError("$what did not happen")
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            }
        }

        /**
         * Waits until the view model reports Playing.
         */
        fun playing() = pump("playing") { vm.playbackState.value == PlaybackState2.Playing }

        /** Clicks the node whose text holds [label], drawing a frame before and after. */
        fun click(label: String) {
            frames()
            compose.onNode(hasText(label, substring = true) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
            frames()
        }

        /** Draws a few frames: what opened (a popup's content, a list's rows) composes over more than one. */
        fun frames() = repeat(3) {
            compose.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Scrolls the settings sheet to [node] (on the moving clock, as scrolling waits for its frames). */
        fun scrollSheetTo(node: SemanticsMatcher) {
            compose.mainClock.autoAdvance = true
            // The settings sheet is taken to be the scrollable node holding a "Fit" entry;
            // scrolling stops at the first descendant matching node.
            compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Fit", substring = true))).performScrollToNode(node)
            compose.mainClock.autoAdvance = false
        }

        fun pause() {
            // The play/pause button is found by its test tag; the wait ends only once the view
            // model reports Paused.
            compose.onNodeWithTag("player_play_pause").performSemanticsAction(SemanticsActions.OnClick)
            pump("paused") { vm.playbackState.value == PlaybackState2.Paused }
        }

        /** Seeks through the seek bar to [ms] of [durationMs]. */
        fun seek(ms: Long, durationMs: Long) {
            frames() // the bar knows the duration
            // SetProgress takes a fraction of the bar, so 8000 of 20000 ms is 0.4.
            compose.onNodeWithTag("player_seek").performSemanticsAction(SemanticsActions.SetProgress) { it(ms.toFloat() / durationMs) }
            // Up to 3 s past the target is accepted, since playback runs on while the test polls:
            // a seek to 8000 passes anywhere in 8000..11000.
            pump("at $ms ms") { vm.currentPositionMs() in ms..ms + 3_000 }
        }

        /** Plays to the end, where the position is saved as watched. */
        fun playToTheEnd() {
            pump("the end") { vm.playbackState.value == PlaybackState2.Completed }
            // Watched means the saved position is at least 90 % of the saved total. For example,
            // 180 of 200 ticks passes, while a missing total never does.
            awaitSaved(vm.currentMediaId!!) { it.durationTicks?.let { total -> it.positionTicks >= total * 0.9 } == true }
        }

        /**
         * Back (the first may only hide the controls) until it finishes; it pauses, where the position
         * is saved, before it is destroyed, as a device's window transition gives it time to.
         */
        fun leave() {
            pump("the player finishing") {
                // Back is pressed on every pass until the activity is finishing, since one press
                // may only hide the controls.
                activity { if (!it.isFinishing) it.onBackPressedDispatcher.onBackPressed(); it.isFinishing }
            }
            // Moving to STARTED pauses the activity before close destroys it, giving it the pause
            // where it saves the position.
            scenario.moveToState(Lifecycle.State.STARTED)
            awaitSaved(vm.currentMediaId!!) { it.positionTicks > 0 }
            close()
        }

        fun close() {
            scenario.close()
            // Turns automatic clock advance back on after play switched it off, so the main
            // screen's waits work again.
            compose.mainClock.autoAdvance = true
        }

        /** The views of the player's window of type [type]. */
        fun <T : View> views(type: Class<T>): List<T> = activity { activity ->
            generateSequence(listOf<View>(activity.window.decorView)) { level -> level.flatMap { (it as? ViewGroup)?.let { group -> (0 until group.childCount).map(group::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance(type).toList()
        }
    }

    /**
     * Uses the repository Koin holds, the one the app's player saves through. A missing record
     * keeps the wait going until the 30 s limit.
     */
    private fun awaitSaved(mediaId: String, done: (PlaybackHistory) -> Boolean) {
        val history = GlobalContext.get().get<PlaybackHistoryRepository>()
        val deadline = System.currentTimeMillis() + 30_000
        while (runBlocking { history.getProgress(mediaId) }?.let(done) != true) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("$mediaId not saved")
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /**
     * The WebDAV movie runs 20 s so a seek to 8 s and a later seek to 19 s both fall inside it;
     * the SMB movies run 2 s and play out quickly.
     */
    @Test
    fun moviesFromWebDavAndSmbPlayToTheEndAndResumeWhereLeft(): Unit = with(app) {
        storeConsent()
        wav("MoviesDav/The.Movie.2010.avi", 20)
        wav("MoviesSmb/Ocean.Deep.2019.avi", 2)
        wav("MoviesSmb/Old.Classic.1999.avi", 2)
        wav("MoviesSmb/Mountain.Tea.2024.avi", 2)
        launch().use { main ->
            addShare(SourceType.WEBDAV, "MoviesDav")
            addShare(SourceType.SMB, "MoviesSmb")
            // From SMB: three titles one after another, each played to its end.
            listOf("Ocean Deep" to "Life under the sea.", "Old Classic" to "A story from the last century.", "Mountain Tea" to "A family tea farm.").forEach { (title, overview) ->
                play(title, overview).run {
                    playToTheEnd()
                    close()
                }
                back(main)
            }
            // From WebDAV: left at 8 s; the page offers to resume there next time.
            play("The Movie", "A thief enters dreams.").run {
                playing()
                seek(8_000, 20_000)
                leave()
            }
            back(main)
            // Starting from the continue label, the player must resume at or after the 8 s saved
            // by leave.
            play("The Movie", "A thief enters dreams.", text(R.string.detail_continue_play)).run {
                playing()
                assertTrue("${vm.currentPositionMs()}", vm.currentPositionMs() >= 8_000)
                // Near the end it plays out and counts as watched: the next Play starts from the beginning.
                seek(19_000, 20_000)
                playToTheEnd()
                close()
            }
            back(main)
            play("The Movie", "A thief enters dreams.", text(R.string.detail_continue_play)).run {
                playing()
                // A watched title restarts: anything under 5 s counts as the beginning, allowing
                // for playback already run.
                assertTrue("${vm.currentPositionMs()}", vm.currentPositionMs() < 5_000)
                close()
            }
        }
    }

    @Test
    fun theSecondAudioTrackAndASidecarSubtitleAtItsTimeWithTheDelay(): Unit = with(app) {
        storeConsent()
        // A two-audio-track Matroska file written under an .avi name, at the scanner's minimum
        // size.
        media("Tracks/Old.Classic.1999.avi") { dualAudioMkv(it, 20, VideoFilter.MIN_VIDEO_SIZE_BYTES) }
        // Both sidecar subtitles share the video's base name and one cue from 4 s to 6 s.
        text("Tracks/Old.Classic.1999.chs.srt", "1\n00:00:04,000 --> 00:00:06,000\n你好\n")
        text("Tracks/Old.Classic.1999.eng.srt", "1\n00:00:04,000 --> 00:00:06,000\nHello\n")
        launch().use {
            addShare(SourceType.SMB, "Tracks")
            play("Old Classic", "A story from the last century.").run {
                playing()
                // The sidecar subtitles are found beside the file, the Chinese one shown at once.
                pump("the sidecar subtitles") { vm.externalSubtitles.value.size == 2 }
                pump("the Chinese subtitle") { (vm.subtitleState.value as? SubtitleUiState.Active)?.fileName == "Old.Classic.1999.chs.srt" }
                // Both audio tracks known (again, if the subtitle came before the screen's subtitle view and reloaded the media).
                pump("both audio tracks") { vm.loadAudioTracks().size == 2 }
                pause()
                // The audio track dialog lists both tracks; the second is chosen.
                click(text(R.string.lbl_audio_track))
                click("Japanese")
                // Selection is read in track order, so [false, true] means the second track is the
                // chosen one.
                pump("the second audio track") { vm.loadAudioTracks().map { it.isSelected } == listOf(false, true) }
                // Back to the first and to the second again: each choice replaces the one before.
                click(text(R.string.lbl_audio_track))
                click("English")
                pump("the first audio track") { vm.loadAudioTracks().map { it.isSelected } == listOf(true, false) }
                click(text(R.string.lbl_audio_track))
                click("Japanese")
                pump("the second audio track again") { vm.loadAudioTracks().map { it.isSelected } == listOf(false, true) }
                // The English one is picked in the settings sheet.
                click("⚙")
                scrollSheetTo(hasText("Old.Classic.1999.eng.srt", substring = true))
                click("Old.Classic.1999.eng.srt")
                pump("the English subtitle") { (vm.subtitleState.value as? SubtitleUiState.Active)?.fileName == "Old.Classic.1999.eng.srt" }
                // Its cue (4-6 s) is not shown at 7 s, until the sheet's delay puts it 2 s later.
                seek(7_000, 20_000)
                // Two SubtitleView instances exist; the one with no id is the screen's own.
                val subtitles = views(SubtitleView::class.java).single { it.id == View.NO_ID } // the screen's own, not the video view's
                // The view's cues field is private, so it is read by reflection on the main
                // thread, and a null list reads as empty.
                fun cues() = activity { (SubtitleView::class.java.getDeclaredField("cues").apply { isAccessible = true }.get(subtitles) as List<*>?).orEmpty().map { (it as Cue).text.toString() } }
                pump("no cue at 7 s") { cues().isEmpty() }
                // The delay slider is found by its range, -5000 to 5000 ms.
                val delay = SemanticsMatcher("the subtitle delay") { it.config.getOrElseNullable(SemanticsProperties.ProgressBarRangeInfo) { null }?.range == -5000f..5000f }
                scrollSheetTo(delay)
                // Here SetProgress takes a value in the slider's own range, so 2000 is +2 s.
                compose.onNode(delay).performSemanticsAction(SemanticsActions.SetProgress) { it(2_000f) }
                pump("the cue with the delay") { cues() == listOf("Hello") }
                close()
            }
        }
    }

    @Test
    fun aDanmakuFileBesideTheVideoShowsItsCommentsAndOnlineDanmakuIsRefused(): Unit = with(app) {
        storeConsent()
        // A free account is signed in, so the online search later is refused by the membership
        // gate.
        FreeAccount(context)
        wav("Danmaku/Mountain.Tea.2024.avi", 20)
        text("Danmaku/Mountain.Tea.2024.xml", """<i><d p="0.5,1,25,16777215">first comment</d><d p="1,5,25,255">on top</d></i>""")
        launch().use {
            addShare(SourceType.WEBDAV, "Danmaku")
            play("Mountain Tea", "A family tea farm.").run {
                playing()
                pump("the danmaku file") { vm.danmakuLoadState.value is DanmakuState.Active }
                // The file holds two d elements, so two comments are counted.
                assertEquals(2, (vm.danmakuLoadState.value as DanmakuState.Active).danmakuCount)
                // The overlay's surface takes its size (the device's part); the panel turns danmaku on.
                val surface = views(DanmakuSurface::class.java).single()
                // No real surface reports a size here, so surfaceChanged is called by hand with
                // 1920 × 1080.
                activity { surface.surfaceChanged(surface.holder, 0, 1920, 1080) }
                click("弹×")
                click("Mountain.Tea.2024.xml")
                fun shown() = activity {
                    // The rendered items are read through the private AtomicReference snapshot by
                    // reflection.
                    val state = DanmakuSurface::class.java.getDeclaredField("renderStateSnapshotRef").apply { isAccessible = true }.get(surface)
                    ((state as AtomicReference<*>).get() as DanmakuRenderState).items.map { it.text }.toSet()
                }
                // A seek back to 0 puts both comments ahead of the position, so they are drawn as
                // playback passes them.
                seek(0, 20_000)
                pump("the comments") { shown().containsAll(listOf("first comment", "on top")) }
                // An online search from the panel is refused for a free account, with the gate's message; playback goes on.
                compose.onNode(hasSetTextAction()).performTextInput("Mountain Tea")
                // Text is typed into the panel's field, and the IME action sends the search.
                compose.onNode(hasSetTextAction()).performImeAction()
                pump("the refusal") { vm.featureGateResult.value != null }
                frames()
                compose.onNode(hasText("Online danmaku search requires membership")).assertExists()
                click(text(R.string.got_it))
                // The refusal must leave playback out of the error state.
                assertTrue(vm.playbackState.value !is PlaybackState2.Error)
                close()
            }
        }
    }

    @Test
    fun theIntroIsSkippedTheNextEpisodePlaysFromThePanelAndAMovieShowsItsProbedBadges(): Unit = with(app) {
        storeConsent()
        // 100 s episodes give room for a seek to 40 s inside the intro and a skip to 95 s or
        // later.
        wav("Series/The Show/Season 1/The.Show.S01E01.avi", 100)
        wav("Series/The Show/Season 1/The.Show.S01E02.avi", 100)
        wav("Series/The.Movie.2010.avi", 2)
        launch().use { main ->
            addShare(SourceType.SMB, "Series")
            // The movie's page shows the badges of its stream, read from the file's header.
            awaitRow("The Movie")
            click("The Movie")
            awaitRow("A thief enters dreams.")
            // Retries the scroll until a node described as PCM exists, since the badges appear
            // only after the file's header is read.
            await("the PCM badge") { runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasContentDescription("PCM")) }.isSuccess }
            back(main)
            // The series' card (the home hero shows one of its files).
            awaitRow(text(R.string.home_series))
            // The home hero also shows The Show, so the last clickable match is the series card.
            compose.onAllNodes(hasText("The Show") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
            // The card has already opened the episode's page, so no title is clicked and only its
            // overview, Check In, is awaited.
            play(null, "Check In").run {
                playing()
                // IntroDB knows the episode by the series' IMDb id: inside the intro, skipping goes to its end.
                seek(40_000, 100_000)
                pump("the intro") { vm.activeSegment.value?.segment?.type == SegmentType.INTRO }
                click(text(R.string.skip_segment_intro))
                // Skipping lands at the intro's end, which must be at or past 95 s.
                pump("past the intro") { vm.currentPositionMs() >= 95_000 }
                // The episode panel plays episode 2.
                pump("the episode panel") { vm.episodePanelState.value is EpisodePanelState.Ready }
                click(text(R.string.episode_panel_title))
                click("S1E2")
                // Both the episode number and Playing must hold, so the player has switched files
                // and started again.
                pump("episode 2") { vm.media?.episodeNumber == 2 && vm.playbackState.value == PlaybackState2.Playing }
                close()
            }
        }
    }
}
