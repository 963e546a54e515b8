/*
 * Maps an item to its id paired with the API client's best image URL at size 400, or null when
 * either is missing.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyItem

class ArtworkScraper(
    val apiClient: EmbyApiClient,
) : (EmbyItem) -> Pair<String, String>? {

    override fun invoke(season: EmbyItem): Pair<String, String>? {
        val sid = season.id ?: return null
        val bestUrl = apiClient.getBestImageUrl(season, 400) ?: return null
        return sid to bestUrl
    }
}
