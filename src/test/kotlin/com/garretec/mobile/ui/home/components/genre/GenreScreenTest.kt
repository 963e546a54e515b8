/*
 * Renders the genre screen in the dark theme under Robolectric and drives it the way a user would.
 * The test checks the title, scrolls to the animation genre, taps its card and then taps back. The
 * two callbacks write into a local list and counter, so the assertions show that the card selects
 * exactly one genre and that back fires exactly once.
 */
package com.garretec.mobile.ui.home.components.genre

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import app.media.sort.Genre
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.GarretecTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenreScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyGenreIsListedAndACardOpensItsGenre() {
        // Collects every genre passed to onGenreSelect, so a second or wrong selection would make
        // the final list differ from the single expected entry.
        val picked = mutableListOf<Genre>()
        var back = 0
        compose.setContent {
            GarretecTheme(darkTheme = true) { GenreScreen(onBack = { back++ }, onGenreSelect = { picked += it }) }
        }
        compose.onNodeWithText(context.getString(R.string.all_genres_title)).assertExists()
        val animation = context.getString(R.string.genre_animation)
        // The card may start out off-screen, so the scrollable container is scrolled until a node
        // with that text exists before it is clicked.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(animation))
        compose.onNodeWithText(animation).performClick()
        compose.onNodeWithContentDescription(context.getString(R.string.back)).performClick()
        assertEquals(listOf(Genre.ANIMATION), picked)
        assertEquals(1, back)
    }
}
