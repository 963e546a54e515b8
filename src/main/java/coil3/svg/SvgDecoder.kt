/*
 * Decodes SVG images. Factory a_3 first checks that a fetched result is SVG, using its MIME type
 * or its leading bytes. It then builds decoder a_2, which carries the source, the size options and
 * the factory's four settings. decode() wraps itself in an SvgDecodeTask and runs it through
 * CoroutineLauncher.withContext with an empty coroutine context.
 */
package coil3.svg

import android.content.Context
import coil3.decode.Decoder
import coil3.decode.ImageSource
import concurrency.CoroutineLauncher
import concurrency.DecodeBlock
import decoding.DecodeResult
import image.fetch.SourceFetchResult
import kotlin.coroutines.EmptyCoroutineContext
import request.ImageSizeInfo
import shared.EmbyParametersSid
import app.image2.SvgDecodeTask
import svgsupport.SvgMarkers

class a_2(
    @JvmField val a_5: ImageSource,
    @JvmField val b: ImageSizeInfo,
    @JvmField val c: Svg.Parser.a,
    @JvmField val d: (Context) -> Float,
    @JvmField val e: Boolean,
    @JvmField val f: Boolean,
) : Decoder {

    override suspend fun decode(): DecodeResult? {
        return CoroutineLauncher.withContext(EmptyCoroutineContext, DecodeBlock(null, SvgDecodeTask(this)))
    }

    class a_3(
        @JvmField val a_5: Svg.Parser.a = Svg.Parser.a.a,
        @JvmField val b: (Context) -> Float = a_2.g,
        @JvmField val c: Boolean = true,
        @JvmField val d: Boolean = true,
    ) : Decoder.Factory {

        override fun create(result: SourceFetchResult, options: ImageSizeInfo): Decoder? {
            // A null return means this factory declines the result.
            if (!isSvg(result)) return null
            return a_2(result.source, options, a_5, b, c, d)
        }

        private fun isSvg(result: SourceFetchResult): Boolean {
            // A declared MIME type is enough on its own. Otherwise the bytes must start with
            // START_BYTES, and G's result for MARKER_BYTES must differ from -1.
            if (result.mimeType == "image/svg+xml") return true
            val source = result.source.source()
            return source.rangeEquals(0L, SvgMarkers.START_BYTES) && source.G(SvgMarkers.MARKER_BYTES) != -1L
        }
    }

    companion object {

        @JvmField
        val g = EmbyParametersSid(1)
    }
}
