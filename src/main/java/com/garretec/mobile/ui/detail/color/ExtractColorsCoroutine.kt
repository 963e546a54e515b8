/*
 * Loads an image off the main thread, extracts its colors and caches them under cacheKey; a failed
 * load or any exception yields null and leaves the cache untouched.
 */
package com.garretec.mobile.ui.detail.color

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 从图片 URL 提取颜色并写入缓存的挂起工作 */
internal class ExtractColorsCoroutine(
    private val extractor: ColorExtractor,
    private val imageUrl: String,
    private val maxWidth: Int,
    private val cacheKey: String,
) {

    suspend operator fun invoke(): ColorExtractor.ExtractedColors? {
        return try {
            val bitmap = withContext(Dispatchers.IO) {
                LoadBitmapCoroutine(extractor, imageUrl, maxWidth)()
            } ?: return null
            // Runs on the caller's dispatcher; only the loading above switches to Dispatchers.IO.
            val colors = extractor.extractColors(bitmap)
            extractor.colorCache.put(cacheKey, colors)
            colors
        } catch (e: Exception) {
            Z8.a_2.e(e, "[ColorExtractor] Error extracting colors from: $imageUrl")
            null
        }
    }
}
