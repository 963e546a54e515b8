/*
 * Renders WebViewPage in a real activity and reads the URL that the WebView inside it loaded
 * through Robolectric's shadow. With true as the third argument the compare page loads its address
 * followed by a _wv query parameter. The agreement page, which uses the default argument, loads
 * its address unchanged.
 */
package com.garretec.mobile.ui.membership

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The membership compare page and the legal pages open their web page. */
@RunWith(RobolectricTestRunner::class)
class WebViewPageTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Walks the view tree depth-first and returns the last URL loaded by the first WebView found,
     * or null if there is none.
     */
    private fun loadedUrl(view: View = compose.activity.window.decorView): String? = when (view) {
        is WebView -> shadowOf(view).lastLoadedUrl
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { loadedUrl(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun comparePageIsFetchedFresh() {
        val title = compose.activity.getString(R.string.membership_compare_title)
        val url = compose.activity.getString(R.string.membership_compare_url)
        compose.setContent { GarretecTheme(darkTheme = true) { WebViewPage(title, url, true) {} } }
        compose.onNodeWithText(title).assertExists()
        val loaded = loadedUrl()!!
        // Only the prefix is checked because the _wv value can vary; the URL is passed as the
        // failure message so a mismatch shows what was loaded.
        assertTrue(loaded, loaded.startsWith("$url?_wv="))
    }

    @Test
    fun userAgreementLoadsItsAddress() {
        val url = compose.activity.getString(R.string.membership_user_agreement_url)
        compose.setContent { GarretecTheme(darkTheme = true) { WebViewPage("Agreement", url) {} } }
        // Waiting for idle lets the WebView be created and load before the hierarchy is searched.
        compose.waitForIdle()
        assertEquals(url, loadedUrl())
    }
}
