/*
 * Hosts the app's own navigation graph in a NavHost that starts at about_us, then navigates by
 * route string and checks which screen appears. The graph builder gets its token store from the
 * Koin instance the application already started, so this test does not start Koin itself. A
 * signed-out session and no pending payment are passed in, which lets the membership route send
 * the user to login.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Stubs

/** The outer routes that AppNavGraphBuilder registers open their screens over the app's Koin. */
@RunWith(RobolectricTestRunner::class)
class OuterRoutesTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Assigned inside setContent, so it can only be read after showRoutes has run.
     */
    private lateinit var nav: NavHostController

    /**
     * Idles the main looper on every poll so that posted navigation and loading work moves forward
     * while waitUntil checks the condition.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Returns null before the first destination exists.
     */
    private fun route() = nav.currentBackStackEntry?.destination?.route

    private fun showRoutes() {
        // The session starts as false and the pending payment as null; these are the states that
        // the membership route turns into a login prompt.
        val session = mutableStateOf(false)
        val pendingPayment = mutableStateOf<String?>(null)
        val tokenStore: TokenStore = GlobalContext.get().get()
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                nav = rememberNavController()
                val current = nav.currentBackStackEntryAsState()
                // About us has no arguments and draws no tab shell: a light page to start from.
                NavHost(nav, startDestination = "about_us", builder = AppNavGraphBuilder(nav, context, session, current, pendingPayment, tokenStore))
            }
        }
        compose.waitForIdle()
    }

    @Test
    fun mediaListRouteDecodesTheTypeAndTheOptionalGenre() {
        showRoutes()
        // Navigation runs inside runOnIdle so it happens on the UI thread after composition has
        // settled.
        compose.runOnIdle { nav.navigate("all_media/tv") }
        compose.onNodeWithText(context.getString(R.string.home_series)).assertExists()
        // The genre is an optional query argument: all_media/all?genreId=animation shows the
        // animation genre title and keeps "animation" in the entry's arguments.
        compose.runOnIdle { nav.navigate("all_media/all?genreId=animation") }
        compose.onNodeWithText(context.getString(app.media.sort.Genre.ANIMATION.displayNameRes)).assertExists()
        assertEquals("animation", nav.currentBackStackEntry?.arguments?.getString("genreId"))
        // The ranking's view model reads its endpoint from the route's saved state.
        compose.runOnIdle { nav.navigate("ranking_list/latest_tv") }
        // The title text may match more than one node, so only the first is checked.
        compose.onAllNodesWithText(context.getString(R.string.ranking_latest_tv)).onFirst().assertExists()
    }

    @Test
    fun membershipCenterSendsASignedOutUserToLogin() {
        Stubs.use("garretec")
        showRoutes()
        compose.runOnIdle { nav.navigate("membership_center") }
        // The matcher needs both the text and a click action so that it picks the button rather
        // than a plain label.
        val activate = hasText(context.getString(R.string.membership_login_to_activate)) and hasClickAction()
        waitFor { compose.onAllNodes(activate).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(activate).performScrollTo().performClick()
        // Reaching the login route shows that a signed-out user is redirected instead of seeing
        // the membership centre.
        waitFor { route() == "login" }
    }

    @Test
    fun settingsPageBackReturnsToThePageBefore() {
        showRoutes()
        compose.runOnIdle { nav.navigate("subtitle_settings") }
        compose.onNodeWithContentDescription(context.getString(R.string.btn_back)).performClick()
        // Back from subtitle_settings pops to the start destination, about_us.
        waitFor { route() == "about_us" }
    }
}
