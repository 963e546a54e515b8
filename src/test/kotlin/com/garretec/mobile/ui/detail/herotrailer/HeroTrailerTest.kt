/*
 * Shows the hero trailer composable and checks that it never replaces the backdrop when the
 * YouTube host cannot be reached. Koin is restarted with only the reachability checker. A system
 * property redirects the YouTube host before the controller is created. The test then pumps the
 * main looper and the compose clock for a while and finally checks that no node is tagged
 * hero_trailer and that the controller prepared nothing. The property is cleared in finally so
 * that later tests see the normal host.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability
import com.garretec.mobile.ui.theme.GarretecTheme
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hero trailer over the detail backdrop: with YouTube unreachable the backdrop stays (autoplay on and off: DetailPageTest). */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class HeroTrailerTest {
    // Effects resume on the test's main thread, as on the app's UI dispatcher, not on the IO worker that ended a withContext.
    @get:Rule
    val compose = createComposeRule(StandardTestDispatcher())
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val trailer = TrailerInfo("Tm0vieTrl01", "Trailer", "Official Trailer")

    @Before
    fun setUp() {
        // The device must look like it is on WiFi, or the gate would hold the trailer back for
        // network reasons and the test would not reach the reachability check.
        testing.onWifi(context)
        // Only HeroTrailerReachability is registered, so the composable resolves it from this
        // module; tearDown stops Koin again.
        stopKoin() // the Koin that GarretecMobileApp started
        startKoin { modules(module { single { HeroTrailerReachability.create(OkHttpClient()) } }) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Renders just the trailer in the dark theme, so the tagged nodes counted below can only come
     * from it.
     */
    private fun show(controller: HeroTrailerController) = compose.setContent {
        GarretecTheme(darkTheme = true) {
            HeroTrailer(trailer, controller, 300f, { 0 }, { 1f }, inLibrary = true, postersMode = null, mediaType = "movie", posterPalette = null)
        }
    }

    /**
     * Counts the nodes tagged hero_trailer; zero means the backdrop is what is shown.
     */
    private fun trailerBlocks() = compose.onAllNodesWithTag("hero_trailer").fetchSemanticsNodes().size

    @Test
    fun withYouTubeUnreachableTheBackdropStays() {
        // Points the YouTube host at a loopback address, so the reachability check cannot reach
        // it.
        System.setProperty("garretec.host.youtube", "http://127.0.0.1:9/")
        try {
            // Autoplay is switched on first, so the only thing that can keep the trailer away is
            // the unreachable host.
            HeroTrailerController.setAutoplay(context, true)
            val controller = HeroTrailerController(context)
            show(controller)
            // Roughly 40 × 50 ms of real time, with the looper and one compose frame advanced on
            // each pass, gives the reachability request time to fail and its effect time to resume
            // on the main thread.
            repeat(40) { shadowOf(Looper.getMainLooper()).idle(); compose.mainClock.advanceTimeByFrame(); Thread.sleep(50) }
            assertEquals(0, trailerBlocks())
            // A null preparedKey shows that the controller never began preparing the trailer, not
            // only that nothing was drawn.
            assertNull(controller.preparedKey)
        } finally {
            System.clearProperty("garretec.host.youtube")
        }
    }
}
