/*
 * Checks that GarretecTheme takes its palette from the ThemeMode saved in AppearancePrefs,
 * resolved through Koin, and that it switches palettes while still composed when the saved mode
 * changes. The test replaces the running Koin with a module holding only its own prefs instance,
 * so the theme and the test act on the same object; tearDown stops that Koin again.
 */
package com.garretec.mobile.ui.theme

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import app.appearance.AppearancePrefs
import app.appearance.ThemeMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GarretecThemeTest {
    @get:Rule
    val compose = createComposeRule()

    private val prefs = AppearancePrefs(ApplicationProvider.getApplicationContext())

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun paletteFollowsSavedThemeMode() {
        prefs.setThemeMode(ThemeMode.LIGHT)
        stopKoin() // the Koin that GarretecMobileApp started
        // single { prefs } makes this exact instance the one the theme resolves, so setThemeMode
        // below reaches it.
        startKoin { modules(module { single { prefs } }) }
        var palette: ThemeColors? = null
        compose.setContent {
            GarretecTheme { palette = ColorsAccessor.currentPalette }
        }
        compose.runOnIdle { assertEquals(garretecLightColors, palette) }

        prefs.setThemeMode(ThemeMode.DARK)
        // The content is not set again, so this passes only if the composed theme recomposes on
        // its own when the saved mode changes.
        compose.runOnIdle { assertEquals(garretecDarkColors, palette) }
    }
}
