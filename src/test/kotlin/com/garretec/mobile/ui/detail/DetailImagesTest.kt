/*
 * Renders the backdrop gallery with three images and checks that its title counts them and that
 * its back control calls the callback once.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garretec.mobile.ui.detail.models.RichImage
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailImagesTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun backdropGalleryShowsEveryBackdropAndGoesBack() {
        // Three backdrops with equal size and rating, so the count in the title can only come from
        // the list length.
        val backdrops = listOf("/a.jpg", "/b.jpg", "/c.jpg").map { RichImage(it, null, 5.0, 1280, 720, 1.78) }
        var backs = 0
        compose.setContent { DetailImages.renderBackdropGallery(backdrops) { backs++ } }
        compose.onNodeWithText("Backdrops (3)").assertExists()
        // The back control is the only clickable node, so onNode finds exactly one.
        compose.onNode(hasClickAction()).performClick()
        assertEquals(1, backs)
    }
}
