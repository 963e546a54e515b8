/*
 * Builds a real activity under Robolectric screen qualifiers and checks what computeSpec derives
 * from it. A 411 by 891 dp portrait window stays a phone window with locked orientation. A 1280 by
 * 800 dp landscape window has a smallest width of at least 600 dp, frees orientation and counts as
 * a pad window.
 */
package com.garretec.mobile.ui.layout

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AdaptiveLayoutTest {
    /**
     * The activity is built per call, so it picks up the qualifiers that the calling test's Config
     * annotation sets; the AppCompat theme is applied before computeSpec reads from it.
     */
    private fun spec(): GarretecLayoutSpec {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        return computeSpec(activity)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    fun phoneWindowKeepsPortraitAndPhoneLayout() {
        val spec = spec()
        // A tolerance of 1 dp absorbs rounding between the qualifier width and the measured window
        // width.
        assertEquals(411f, spec.windowWidth.value, 1f)
        assertFalse(spec.allowsFreeOrientation())
        assertFalse(spec.isPadWindow(spec.windowWidth))
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun tabletWindowFreesOrientationAndUsesPadLayout() {
        val spec = spec()
        assertTrue(spec.smallestWidth >= 600.dp)
        assertTrue(spec.allowsFreeOrientation())
        assertTrue(spec.isPadWindow(spec.windowWidth))
    }
}
