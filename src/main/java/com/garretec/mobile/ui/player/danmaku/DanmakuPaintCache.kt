/*
 * Hands out shared Paint objects for danmaku text, keyed by color, size scale and alpha, so equal
 * styles reuse one Paint. On a miss it builds a new Paint whose alpha is the color's own alpha
 * scaled by the alpha argument, then stores it in an LRU of up to 256 entries. Hit and miss
 * counters feed a periodic log line, and clear() resets them.
 */
package com.garretec.mobile.ui.player.danmaku

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.LruCache
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * 弹幕画笔 LRU 缓存：按 颜色+字号+透明度 复用 Paint。
 */
class DanmakuPaintCache(private val density: Float) {

    companion object {
        private const val TAG = "[DanmakuPaintCache]"
        private const val MAX_CACHE_SIZE = 256
    }

    private val cache = LruCache<Long, Paint>(MAX_CACHE_SIZE)
    private var hitCount = 0L
    private var missCount = 0L

    fun obtainPaint(color: Int, sizeScale: Float, alpha: Float): Paint {
        // Size and alpha are rounded to hundredths, so 1.004 and 1.0 share a key, and alpha is
        // clamped to 0..100.
        val sizeInt = (sizeScale * 100).roundToInt()
        val alphaInt = (alpha * 100).roundToInt().coerceIn(0, 100)
        // 颜色占高 32 位，字号与透明度各占 16 位
        val key = ((color.toLong() and 0xFFFFFFFFL) shl 32) or
            ((sizeInt.toLong() and 0xFFFFL) shl 16) or
            (alphaInt.toLong() and 0xFFFFL)
        val cached = cache.get(key)
        if (cached != null) { hitCount++; return cached }

        missCount++
        val effectiveAlpha = (Color.alpha(color) * alpha).roundToInt().coerceIn(0, 255)
        val finalColor = Color.argb(
            effectiveAlpha,
            Color.red(color), Color.green(color), Color.blue(color)
        )
        val paint = Paint().apply {
            isAntiAlias = true
            typeface = Typeface.DEFAULT
            textSize = 22 * sizeScale * density
            this.color = finalColor
            setShadowLayer(2f * density, 1f * density, 1f * density, Color.BLACK)
            style = Paint.Style.FILL
        }
        cache.put(key, paint)
        // This logs only on misses, when the total lookup count reaches a multiple of 1000.
        if ((hitCount + missCount) % 1000 == 0L) {
            val rate = if (hitCount + missCount > 0) (hitCount * 100 / (hitCount + missCount)) else 0L
            Timber.d("$TAG cache stats: hitRate=${rate}%, size=${cache.size()}")
        }
        return paint
    }

    fun clear() {
        val size = cache.size()
        cache.evictAll()
        hitCount = 0; missCount = 0
        Timber.i("$TAG clear: evicted $size entries")
    }
}
