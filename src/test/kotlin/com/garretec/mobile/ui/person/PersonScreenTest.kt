/*
 * Replaces the app's Koin with a module holding a metadata stub and the person detail view model,
 * then renders the person page for id 301. The test waits until the credits have loaded and checks
 * the name, the joined department, birthday and place line, and both credits. Tapping "The Show"
 * must report id 201 with type "tv". Koin is stopped after the test so the next one does not
 * inherit this module.
 */
package com.garretec.mobile.ui.person

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Metadata

@RunWith(RobolectricTestRunner::class)
class PersonScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    @Test
    fun personPageShowsDetailsAndCreditsAndACreditOpensItsDetail() {
        stopKoin() // the Koin that GarretecMobileApp started
        // The view model is declared with a personId parameter, which the screen supplies; its
        // last argument is the metadata stub from the single declaration.
        startKoin {
            androidContext(context)
            modules(module {
                single { Metadata.tmdb() }
                viewModel { (personId: Int) -> PersonDetailViewModel(androidContext(), ImageLoader(androidContext()), personId, get()) }
            })
        }
        // Holds the id and media type reported by the credit callback; it stays null until a
        // credit is tapped.
        var opened: Pair<Int, String?>? = null
        compose.setContent {
            GarretecTheme(darkTheme = true) {
                PersonScreen.PersonDetailContent(301, {}, { id, type -> opened = id to type })
            }
        }
        // Credits arrive after background loading, so the main looper is idled on every poll until
        // "The Show" appears.
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText("The Show").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onAllNodesWithText("Jane Actor")[0].assertExists()
        // Department, birthday and place are shown as a single text joined by two spaces, a bullet
        // and two spaces.
        compose.onAllNodesWithText("Acting  •  1980-01-01  •  Lisbon")[0].assertExists()
        compose.onAllNodesWithText("The Movie")[0].assertExists()

        compose.onAllNodesWithText("The Show")[0].performScrollTo().performClick()
        // The credit's callback reports the credit's own id and media type, here 201 and "tv", not
        // the person's id 301.
        assertEquals(201 to "tv", opened)
    }
}
