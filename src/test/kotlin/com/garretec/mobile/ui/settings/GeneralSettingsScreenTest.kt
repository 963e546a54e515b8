/*
 * Renders the general SettingsScreen against a Koin container rebuilt for the test and checks that
 * choosing the light theme and toggling auto-play next are persisted. The app's own Koin is
 * stopped and replaced by one holding only the appearance prefs, the media badge store and an
 * AuthViewModel built from a signed-out FreeAccount. tearDown stops it again, so the global
 * context does not carry these singletons into the next test. Fresh AppearancePrefs and
 * PreferenceKeys instances then read the stored values back.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.appearance.AppearancePrefs
import app.appearance.MediaBadgeSettingsStore
import app.appearance.ThemeMode
import app.settings.PreferenceKeys
import com.garretec.mobile.R
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import testing.FreeAccount

/** The general settings page stores the theme mode and the auto-play switch for the app to read. */
@RunWith(RobolectricTestRunner::class)
class GeneralSettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun themeModeAndAutoPlayAreStored() {
        // With signIn = false the account stays signed out; its auth and membership objects feed
        // the AuthViewModel in the replacement module.
        val account = FreeAccount(context, signIn = false)
        val authRepository = account.auth
        val membership = account.membership
        stopKoin() // the Koin that GarretecMobileApp started
        startKoin {
            modules(module {
                single { AppearancePrefs(context) }
                single { MediaBadgeSettingsStore(context) }
                single { AuthViewModel(authRepository, membership) }
            })
        }
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                SettingsScreen(onBack = {}, onNavigateToSkipSegmentSettings = {}, onNavigateToMediaBadgeSettings = {}, onNavigateToMembership = {})
            }
        }
        compose.onNodeWithText(context.getString(R.string.settings_theme_mode)).performClick()
        // The choice sits in a bottom sheet that is still sliding in, so it is clicked through its action.
        compose.onNodeWithText(context.getString(R.string.settings_theme_light)).performSemanticsAction(SemanticsActions.OnClick)
        // Waiting for idle after each change lets the write settle before the next interaction and
        // before the final reads.
        compose.waitForIdle()
        compose.onNodeWithText(context.getString(R.string.settings_auto_play_next)).performScrollTo().performClick()
        compose.waitForIdle()
        // New instances read what was stored.
        assertEquals(ThemeMode.LIGHT, AppearancePrefs(context).settings.value.themeMode)
        // Reading through a new PreferenceKeys shows the click was persisted and not only held in
        // the screen's state.
        assertFalse(PreferenceKeys(context).getPreference(PreferenceKeys.autoPlayNextKey()))
    }
}
