/*
 * Acts as a lambda whose form is chosen by the constructor used. The no-argument constructor gives
 * the navigation-argument form and the MediaScraper one gives the label form. A mismatched input
 * throws ClassCastException at the cast.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.tv.data.scraper.MediaScraper

/**
 * Variant 0 declares an optional string navigation argument; variant 1 formats a scrape task
 * as its file name plus elapsed time.
 */
class NavArgOrTaskLabel private constructor(
    private val variant: Int,
) : ((Any?) -> Any?) {
    constructor() : this(0)

    constructor(scraper: MediaScraper) : this(1)

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                // Nullable with a null default lets a route omit this argument.
                builder.nullable = true
                builder.defaultValue = null
                return Unit
            }

            else -> {
                val task = p1 as MediaScraper.ScrapeTask
                val fileName = MediaScraper.extractFileName(task.path)
                // Keeps only the last 30 characters; a 42-character name loses its first 12. The
                // result reads like "name.mkv=1200ms".
                val shortPath = fileName.takeLast(30)
                return shortPath + "=" + task.elapsedMs + "ms"
            }
        }
    }
}
