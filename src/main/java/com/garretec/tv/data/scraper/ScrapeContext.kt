/*
 * Carries the language and local file path for one scrape.
 */
package com.garretec.tv.data.scraper

data class ScrapeContext(
    val language: String,
    val localPath: String
) {
    companion object {}
}
