/*
 * Lists four scrape phases; declaration order sets their ordinals and comparisons.
 */
package com.garretec.tv.data.database.entity

enum class ScrapePhase {
    FAST,
    FAST_DONE,
    REASONING,
    COMPLETE
}
