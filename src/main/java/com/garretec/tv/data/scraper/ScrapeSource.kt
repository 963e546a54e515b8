/*
 * Tags each ScrapeResult's source field with one of three origins.
 */
package com.garretec.tv.data.scraper

enum class ScrapeSource {
    API,
    FILE_PARSING,
    FALLBACK
}
