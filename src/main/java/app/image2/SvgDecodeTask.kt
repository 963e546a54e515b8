/*
 * Decodes an SVG source into an image sized for the request. An intrinsic size is taken from the
 * view box or the document's width and height and may be multiplied by a density.
 * DimensionCalculator turns that size into a destination size, and the drawing is scaled to it.
 * The root is set to fill its viewport, request CSS becomes render options, and the output is an
 * SvgDrawable or a bitmap painted from it.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import app.image.BitmapImage
import coil3.Image
import coil3.svg.Svg
import com.caverock.androidsvg.CSSParser
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.h_2
import decode.DecodeResult
import decode.DimensionCalculator
import rounding.FloatRounding
import kotlin.io.use

class SvgDecodeTask(@JvmField val decoder: coil3.svg.a_2) : () -> DecodeResult {

    override fun invoke(): DecodeResult {
        // use closes the source whether parsing returns or throws.
        val parsed = decoder.a_5.source().use { source -> decoder.c.a(source) }
        val root = parsed.svg.a ?: throw IllegalArgumentException("SVG document is empty")
        val viewBox = root.o
        val viewBoxRect = if (viewBox == null) null else RectF(viewBox.a, viewBox.b, viewBox.a(), viewBox.b())
        var bounds: Svg.a_2? = null
        if (viewBoxRect != null) {
            bounds = Svg.a_2(viewBoxRect.left, viewBoxRect.top, viewBoxRect.right, viewBoxRect.bottom)
        }
        val svg = parsed.svg
        var width: Float
        var height: Float
        // With decoder.e set and a view box present, the box gives the size. Otherwise the
        // document's own width and height are read.
        if (decoder.e && bounds != null) {
            width = bounds.c - bounds.a
            height = bounds.d - bounds.b
        } else {
            if (svg.a == null) {
                throw IllegalArgumentException("SVG document is empty")
            }
            width = svg.a().c
            if (svg.a == null) {
                throw IllegalArgumentException("SVG document is empty")
            }
            height = svg.a().d
        }
        val options = decoder.b
        // Density applies only for this one size value and only to positive dimensions, so a
        // missing size still reaches the 512 fallback below.
        if (options.size == coil3.size.b_2.c) {
            val density = (decoder.d.invoke(options.context) as Number).toFloat()
            if (width > 0f) {
                width *= density
            }
            if (height > 0f) {
                height *= density
            }
        }
        val srcWidth = if (width > 0f) FloatRounding.round(width) else 512
        val srcHeight = if (height > 0f) FloatRounding.round(height) else 512
        val maxSize = coil3.c_2.a(options, coil3.request.b_2.b)
        val scale = options.scale
        val dstSize = DimensionCalculator.calculateDstSize(srcWidth, srcHeight, options.size, scale, maxSize)
        // Width is packed in the high 32 bits, height in the low 32 bits.
        var dstWidth = (dstSize shr 32).toInt()
        var dstHeight = (dstSize and 0xffffffffL).toInt()
        if (width > 0f && height > 0f) {
            val widthScale = dstWidth / width
            val heightScale = dstHeight / height
            // Ordinal 0 takes the larger ratio so the image covers the destination, and ordinal 1
            // takes the smaller so it fits inside. For example, 100 by 50 into 200 by 200 gives
            // ratios of 2 and 4, so ordinal 1 yields 200 by 100 and ordinal 0 yields 400 by 200.
            val multiplier = when (scale.ordinal) {
                0 -> Math.max(widthScale, heightScale)
                1 -> Math.min(widthScale, heightScale)
                else -> throw NoWhenBranchMatchedException()
            }
            dstWidth = (multiplier * width).toInt()
            dstHeight = (multiplier * height).toInt()
            // Without a view box, one spanning the computed width and height is added, so the
            // content scales with the 100% viewport set below.
            if (bounds == null) {
                val rootElement = svg.a ?: throw IllegalArgumentException("SVG document is empty")
                rootElement.o = SVG.a_2(0f, 0f, width, height)
            }
        }
        val widthRoot = svg.a ?: throw IllegalArgumentException("SVG document is empty")
        widthRoot.r = h_2.s("100%")
        val heightRoot = svg.a ?: throw IllegalArgumentException("SVG document is empty")
        heightRoot.s = h_2.s("100%")
        // Request CSS replaces parsed.renderOptions; without CSS, the render options are left as
        // parsed.
        val css: String? = coil3.c_2.a(options, SvgExtras.css)
        if (css != null) {
            val renderOptions = com.caverock.androidsvg.e_2()
            val cssParser = CSSParser(CSSParser.r_2.RenderOptions)
            val scanner = CSSParser.c_2(css)
            scanner.q()
            renderOptions.a = cssParser.e(scanner)
            parsed.renderOptions = renderOptions
        }
        val svgDrawable = SvgDrawable(svg, parsed.renderOptions, dstWidth, dstHeight)
        var image: Image = svgDrawable
        val renderToBitmap = decoder.f
        // The drawable is painted once into an ARGB_8888 bitmap of the destination size, and the
        // same flag is passed on to DecodeResult.
        if (renderToBitmap) {
            val bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888)
            svgDrawable.draw(Canvas(bitmap))
            image = BitmapImage(bitmap)
        }
        return DecodeResult(image, renderToBitmap)
    }
}
