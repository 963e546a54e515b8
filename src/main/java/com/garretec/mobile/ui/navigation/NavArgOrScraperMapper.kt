package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.tv.data.scraper.FolderLockManager

/** Variant 0 declares a string navigation argument; any other variant filters noise tokens. */
class NavArgOrScraperMapper(
    private val variant: Int,
) : ((Any?) -> Any?) {
    /**
     * Variant 0 returns Unit. Other variants require a String and return the noise-token check
     * result.
     */
    override fun invoke(p1: Any?): Any? =
        when (variant) {
            0 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                Unit
            }

            else -> FolderLockManager.isNotNoiseToken(p1 as String)
        }
}
