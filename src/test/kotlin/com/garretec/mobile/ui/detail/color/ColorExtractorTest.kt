/*
 * Checks that ColorExtractor turns a poster image into page colours, caches the result per URL and
 * returns null when there is no usable image. The helper writes a solid-colour PNG into the cache
 * directory and hands its file URI to the extractor. The extractor loads it through a Coil
 * ImageLoader.
 */
package com.garretec.mobile.ui.detail.color

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * NATIVE graphics mode makes eraseColor and compress produce real pixels, which the colour
 * extraction reads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColorExtractorTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun poster(color: Int): String {
        val bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(context.cacheDir, "poster-$color.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.toURI().toString()
    }

    /** The poster's colour becomes the page's dominant colour; the result is cached; a missing image gives none. */
    @Test
    fun extractsAndCachesThePosterColours() = runBlocking {
        val extractor = ColorExtractor(context, ImageLoader(context))
        val url = poster(0xFF1E60C8.toInt())
        val colors = extractor.getOrExtract(url)!!
        // Palette quantizes the swatches, so each channel is close to the poster's, not equal.
        val expected = Color(0xFF1E60C8)
        // Each channel may differ from the input by up to 0.05 on the 0 to 1 float scale.
        assertEquals(expected.red, colors.dominantColor.red, 0.05f)
        assertEquals(expected.green, colors.dominantColor.green, 0.05f)
        assertEquals(expected.blue, colors.dominantColor.blue, 0.05f)
        // assertSame proves that the second call returns the cached object and does not extract
        // again.
        assertSame(colors, extractor.getOrExtract(url))

        // An empty URL and a file that does not exist both give null.
        assertNull(extractor.getOrExtract(""))
        assertNull(extractor.getOrExtract(File(context.cacheDir, "missing.png").toURI().toString()))
    }
}
