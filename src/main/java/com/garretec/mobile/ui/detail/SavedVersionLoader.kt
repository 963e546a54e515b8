/*
 * Looks up the saved version key for a title and media type. A null tmdbId returns null without
 * reading preferences.
 */
package com.garretec.mobile.ui.detail

internal class SavedVersionLoader(
    private val tmdbId: Int?,
    private val model: DetailViewModel,
    private val mediaType: String,
) {
    suspend operator fun invoke(): String? {
        if (tmdbId == null) return null
        return model.versionPreferences.get(tmdbId, mediaType)?.versionKey
    }
}
