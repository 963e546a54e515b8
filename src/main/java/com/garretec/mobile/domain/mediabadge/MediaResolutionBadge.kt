/*
 * Labels a resolution by its larger side, so a 1080x1920 portrait video still reads "1080P".
 */
package com.garretec.mobile.domain.mediabadge

object MediaResolutionBadge {
    fun badge(width: Int, height: Int?): String? {
        val maxDimension = maxOf(width, height ?: 0)
        return when {
            // Zero or negative sizes give no badge.
            maxDimension <= 0 -> null
            maxDimension >= 7000 -> "8K"
            maxDimension >= 3200 -> "4K"
            maxDimension >= 1800 -> "1080P"
            maxDimension >= 1200 -> "720P"
            else -> "SD"
        }
    }
}
