/*
 * Builds a Coil request sized from maxWidth, runs it on the extractor's image loader and takes a
 * Bitmap from the result, else returns null.
 */
package com.garretec.mobile.ui.detail.color

import android.graphics.Bitmap
import coil3.request.ImageRequest
import coil3.request.allowHardware

/** withContext 中执行的块 —— 用 Coil 加载并取出 Bitmap */
internal class LoadBitmapCoroutine(
    private val extractor: ColorExtractor,
    private val url: String,
    private val maxWidth: Int,
) {
    suspend operator fun invoke(): Bitmap? {
        return try {
            // toInt truncates the height, so a maxWidth of 100 gives 56; hardware bitmaps are
            // disabled so the pixels stay readable.
            val request = ImageRequest.Builder(extractor.context)
                .data(url)
                // 高度按 16:9 由宽度推算
                .size(maxWidth, (maxWidth / 1.7777778f).toInt())
                .allowHardware(false)
                .build()
            val result = extractor.imageLoader.execute(request)
            // If a is not a B2.a_2, null is returned without reaching the else branch.
            if (result is R2.j_2) {
                (result.a as? B2.a_2)?.a
            } else {
                Z8.a_2.w("[ColorExtractor] Failed to load image: $url")
                null
            }
        } catch (e: Exception) {
            Z8.a_2.e(e, "[ColorExtractor] Error loading bitmap: $url")
            null
        }
    }
}
