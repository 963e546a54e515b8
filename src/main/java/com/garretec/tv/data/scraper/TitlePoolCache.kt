/*
 * Stores one title set per media type and TMDB id in a concurrent map that lasts for the life of
 * the process.
 */
package com.garretec.tv.data.scraper

import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide cache of the English title variants fetched for a TMDB title, by media type and id.
 */
object TitlePoolCache {
    private val pools = ConcurrentHashMap<String, Set<String>>()

    /**
     * The key is "$mediaType:$tmdbId", for example "tv:1399". The result is null when nothing is
     * stored, and a later cacheTitles call replaces the set.
     */
    fun getCachedTitles(tmdbId: Int, mediaType: String): Set<String>? = pools["$mediaType:$tmdbId"]

    fun cacheTitles(mediaType: String, tmdbId: Int, titles: Set<String>) {
        pools["$mediaType:$tmdbId"] = titles
    }
}
