package com.garretec.mobile.ui.detail.color

import android.content.Context
import android.graphics.Bitmap
import androidx.collection.LruCache
import androidx.compose.ui.graphics.Color
import androidx.palette.graphics.Palette
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Extracts colors from images with Palette and caches them.
 * 
 * Uses LruCache for memory management of extracted colors.
 */
class ColorExtractor(
    private val context: Context,
    private val imageLoader: ImageLoader
) {
    
    companion object {
        /**
         * Each entry counts as one, so at most 50 URL/width pairs are kept.
         */
        private const val CACHE_SIZE = 50
        private const val DEFAULT_MAX_WIDTH = 400
        private const val ASPECT_RATIO_16_9 = 16f / 9f
    }
    
    // LRU Cache for extracted colors (max 50 entries)
    private val colorCache = LruCache<String, ExtractedColors>(CACHE_SIZE)
    
    /**
     * Data class representing extracted colors from an image.
     */
    data class ExtractedColors(
        val dominantColor: Color,
        val backgroundColor: Color,
        val vibrantColor: Color? = null,
        val mutedColor: Color? = null,
        val vibrantDark: Color? = null,
        val mutedDark: Color? = null,
        val isApproximate: Boolean = false
    )
    
    /**
     * Get colors from cache or extract them from an image URL.
     * 
     * The cache key combines the image URL and the maximum width.
     * Cached entries marked as approximate are extracted again.
     * 
     * @param imageUrl The image URL
     * @param maxWidth Maximum width for downsampling (default 400px)
     * @return Extracted colors or null on failure
     */
    suspend fun getOrExtract(
        imageUrl: String?,
        maxWidth: Int = DEFAULT_MAX_WIDTH
    ): ExtractedColors? {
        // A null or blank URL returns null and leaves the cache untouched.
        if (imageUrl.isNullOrBlank()) {
            Timber.d("[ColorExtractor] Empty image URL")
            return null
        }
        
        // Check cache first - cache key = imageUrl + maxWidth
        val cacheKey = "${imageUrl}_$maxWidth"
        // Entries from extractColors never set isApproximate, so any entry stored by this class is
        // reused.
        colorCache[cacheKey]?.takeIf { !it.isApproximate }?.let {
            Timber.d("[ColorExtractor] Cache hit for: $imageUrl")
            return it
        }
        
        // Image decoding and Palette generation are CPU-bound, so they run on the Default
        // dispatcher. Two concurrent calls for the same key both extract, and the last put wins.
        return withContext(Dispatchers.Default) {
            try {
                // Load a software bitmap so Palette can read its pixels
                val imageResult = imageLoader.execute(
                    ImageRequest.Builder(context)
                        .data(imageUrl)
                        .size(maxWidth, (maxWidth / ASPECT_RATIO_16_9).toInt())
                        .allowHardware(false)
                        .build()
                )
                
                // Failed loads are not cached, so the next call retries them.
                if (imageResult !is SuccessResult) {
                    return@withContext null
                }
                
                val bitmap = imageResult.image.toBitmap()
                
                // Extract colors using Palette
                val colors = extractColors(bitmap)
                
                // Cache the result with cache key
                colorCache.put(cacheKey, colors)
                
                colors
            } catch (e: Exception) {
                null
            }
        }
    }
    
    /**
     * Extract colors from an Android Bitmap using Palette.
     * Throws IllegalArgumentException if the bitmap is recycled.
     */
    private fun extractColors(bitmap: Bitmap): ExtractedColors {
        val palette = Palette.from(bitmap).generate()
        
        // Get colors for each target
        val vibrant = palette.vibrantSwatch
        val muted = palette.mutedSwatch
        val vibrantDark = palette.darkVibrantSwatch
        val mutedDark = palette.darkMutedSwatch
        
        // Default background if nothing found
        var backgroundColor = Color(0xFF1A1A1A)
        
        // Use dominant color if available
        val dominant = palette.dominantSwatch
        // Without a dominant swatch, the default dark color is used for both dominant and
        // background.
        val dominantColor = dominant?.let {
            Color(it.rgb)
        } ?: backgroundColor
        
        // Determine best background color
        if (mutedDark != null) {
            backgroundColor = Color(mutedDark.rgb)
        } else if (vibrantDark != null) {
            backgroundColor = Color(vibrantDark.rgb)
        } else if (dominant != null) {
            backgroundColor = Color(dominant.rgb)
        }
        
        return ExtractedColors(
            dominantColor = dominantColor,
            backgroundColor = backgroundColor,
            vibrantColor = vibrant?.let { Color(it.rgb) },
            mutedColor = muted?.let { Color(it.rgb) },
            vibrantDark = vibrantDark?.let { Color(it.rgb) },
            mutedDark = mutedDark?.let { Color(it.rgb) }
        )
    }
    
    /**
     * Clear the color cache.
     */
    private fun clearCache() {
        colorCache.trimToSize(-1) // -1 evicts every entry
        Timber.d("[ColorExtractor] Cache cleared")
    }
    
    /**
     * Clear all resources and cached data.
     */
    fun clearResources() {
        clearCache()
        Timber.d("[ColorExtractor] Resources cleared")
    }
}
