/*
 * Puts the real TabBar under a NavHost with four placeholder routes and taps the tabs in turn.
 * After each tap the test checks that the current route and its placeholder text match. A final
 * tap on files shows that the back stack holds only the start tab and the chosen one, so switching
 * tabs does not pile up entries.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.DarkGlassColors
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabBarTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun eachTabOpensItsRouteAndBackStackKeepsOneTab() {
        lateinit var navController: NavHostController
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                navController = rememberNavController()
                Column {
                    // Each placeholder just prints "screen" and its route, so the visible text
                    // shows which destination is current.
                    NavHost(navController, startDestination = "home") {
                        listOf("home", "discover", "files", "settings").forEach { route ->
                            composable(route) { Text("screen $route") }
                        }
                    }
                    TabBar(navController, DarkGlassColors)
                }
            }
        }
        compose.onNodeWithText("screen home").assertExists()
        // The order visits discover, files and settings and ends on home, so the final check
        // starts from the start destination.
        for ((label, route) in listOf(R.string.tab_discover to "discover", R.string.tab_files to "files",
            R.string.tab_settings to "settings", R.string.tab_home to "home")) {
            compose.onNodeWithText(context.getString(label)).performClick()
            // Navigation settles asynchronously, so the test waits for idle before reading the
            // current route.
            compose.waitForIdle()
            assertEquals(route, navController.currentDestination?.route)
            compose.onNodeWithText("screen $route").assertExists()
        }
        compose.onNodeWithText(context.getString(R.string.tab_files)).performClick()
        compose.waitForIdle()
        // mapNotNull drops back stack entries without a route, such as the graph entry. Going from
        // home to files must leave exactly home then files, with the earlier discover and settings
        // visits gone.
        assertEquals(listOf("home", "files"), navController.currentBackStack.value.mapNotNull { it.destination.route })
    }
}
