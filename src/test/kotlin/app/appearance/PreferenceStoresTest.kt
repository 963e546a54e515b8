/*
 * Checks under Robolectric that the appearance and subtitle stores keep their values in shared
 * prefs. A second store built on the same context stands for a restart and must read the values
 * back. Each test starts from fresh prefs, which the first default assertion relies on.
 */
package app.appearance

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceStoresTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun appearanceChoicesReadBackAfterRestart() {
        val prefs = AppearancePrefs(context)
        assertEquals(AppearanceSettings.defaultThemeMode, prefs.settings.value.themeMode)
        prefs.setThemeMode(ThemeMode.LIGHT)
        prefs.setMembershipCardStyle(MembershipCardStyle.AURORA)

        val restarted = AppearancePrefs(context).settings.value
        assertEquals(ThemeMode.LIGHT, restarted.themeMode)
        assertEquals(MembershipCardStyle.AURORA, restarted.membershipCardStyle)
    }

    @Test
    fun unknownStoredThemeFallsBackToDefault() {
        // commit writes synchronously, so the value is stored before the store is built. "NEON" is
        // a name the test treats as unknown, so the store must fall back to the default theme.
        context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE).edit().putString("theme_mode", "NEON").commit()
        assertEquals(AppearanceSettings.defaultThemeMode, AppearancePrefs(context).settings.value.themeMode)
    }

    @Test
    fun subtitleStyleReadsBackNormalizedAfterRestart() {
        val store = SubtitlePrefsStore(context)
        // The lambda edits a copy of the current settings, using values that fall off the normal
        // steps so that the normalization shows on reading back.
        store.updateSettings("test") {
            it.copy(fontScale = 1.234f, verticalOffsetPercent = 12.6f, textColor = SubtitleTextColor.entries.last(), background = SubtitleBackground.entries.last())
        }

        val restarted = SubtitlePrefsStore(context).settings.value
        // The values come back normalized: 1.234 reads as 1.25 and 12.6 as 13. The last entries of
        // both enums survive unchanged.
        assertEquals(1.25f, restarted.fontScale)
        assertEquals(13f, restarted.verticalOffsetPercent)
        assertEquals(SubtitleTextColor.entries.last(), restarted.textColor)
        assertEquals(SubtitleBackground.entries.last(), restarted.background)
    }
}
