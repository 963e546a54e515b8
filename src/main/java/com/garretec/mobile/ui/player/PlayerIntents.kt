/*
 * Builds the Intent that opens MobileVideoPlayerActivity and stores each playback and display
 * value under a fixed extra key. The media id, source type and the two boolean flags are always
 * written. Other values are written only when non-null, and strings only when not blank. A missing
 * extra therefore stands for an unset value, and the extras never hold null or blank text.
 */
package com.garretec.mobile.ui.player

import android.content.Context
import android.content.Intent

object PlayerIntents {

    /**
     * These name what to play and where it comes from. Only the source id is optional.
     */
    const val EXTRA_MEDIA_ID = "extra_media_id"
    const val EXTRA_SOURCE_TYPE = "extra_source_type"
    const val EXTRA_SOURCE_ID = "extra_source_id"

    /**
     * Display metadata. Strings are stored only when non-blank and numbers only when non-null.
     */
    const val EXTRA_MEDIA_TITLE = "extra_media_title"
    const val EXTRA_LOGO_URL = "extra_logo_url"
    const val EXTRA_LOGO_BOUNDS = "extra_logo_bounds"
    const val EXTRA_SERIES_NAME = "extra_series_name"
    const val EXTRA_SEASON_NUMBER = "extra_season_number"
    const val EXTRA_EPISODE_NUMBER = "extra_episode_number"
    const val EXTRA_EPISODE_NAME = "extra_episode_name"
    const val EXTRA_THUMBNAIL_URL = "extra_thumbnail_url"
    const val EXTRA_BACKDROP_URL = "extra_backdrop_url"
    const val EXTRA_EPISODE_STILL_URL = "extra_episode_still_url"

    /**
     * Playback options. The start-from-beginning and can-switch flags are always present.
     */
    const val EXTRA_VERSION_KEY = "extra_version_key"
    const val EXTRA_MEDIA_SOURCE_ID = "extra_media_source_id"
    const val EXTRA_START_POSITION_MS = "extra_start_position_ms"
    const val EXTRA_START_FROM_BEGINNING = "extra_start_from_beginning"
    const val EXTRA_CAN_SWITCH_VERSION = "extra_can_switch_version"
    const val EXTRA_CONTENT_RATING = "extra_content_rating"
    const val EXTRA_BADGE_FILE_NAME = "extra_badge_file_name"

    @JvmStatic
    fun createPlayerIntent(
        context: Context,
        mediaId: String,
        sourceType: String,
        resultSourceId: String?,
        resultMediaTitle: String?,
        resultLogoUrl: String?,
        resultLogoBounds: IntArray?,
        resultSeriesName: String?,
        seasonNumber: Int?,
        episodeNumber: Int?,
        episodeName: String?,
        thumbnailUrl: String?,
        backdropUrl: String?,
        episodeStillUrl: String?,
        resultVersionKey: String?,
        resultMediaSourceId: String?,
        resultStartPositionMs: Long?,
        resultStartFromBeginning: Boolean,
        resultCanSwitchVersion: Boolean,
        contentRating: String?,
        resultBadgeFileName: String?
    ): Intent {
        val intent = Intent(context, MobileVideoPlayerActivity::class.java).apply {
            putExtra(EXTRA_MEDIA_ID, mediaId)
            // Absent optional values leave the key out rather than storing null.
            resultVersionKey?.let { putExtra(EXTRA_VERSION_KEY, it) }
            resultMediaSourceId?.let { putExtra(EXTRA_MEDIA_SOURCE_ID, it) }
            // Negative start positions are clamped to zero: -500 is stored as 0, and 90000 stays
            // 90000.
            resultStartPositionMs?.let { pos -> putExtra(EXTRA_START_POSITION_MS, if (pos < 0L) 0L else pos) }
            putExtra(EXTRA_START_FROM_BEGINNING, resultStartFromBeginning)
            putExtra(EXTRA_CAN_SWITCH_VERSION, resultCanSwitchVersion)
            putExtra(EXTRA_SOURCE_TYPE, sourceType)
            resultSourceId?.let { putExtra(EXTRA_SOURCE_ID, it) }
            if (!resultMediaTitle.isNullOrBlank()) {
                putExtra(EXTRA_MEDIA_TITLE, resultMediaTitle)
            }
            if (!resultLogoUrl.isNullOrBlank()) {
                putExtra(EXTRA_LOGO_URL, resultLogoUrl)
            }
            // Bounds are kept only if they hold exactly four ints and a non-blank logo URL exists.
            // So no bounds are stored without a logo, and a three-element array is dropped.
            if (resultLogoBounds != null && resultLogoBounds.size == 4 && !resultLogoUrl.isNullOrBlank()) {
                putExtra(EXTRA_LOGO_BOUNDS, resultLogoBounds)
            }
            if (!resultSeriesName.isNullOrBlank()) {
                putExtra(EXTRA_SERIES_NAME, resultSeriesName)
            }
            // Season and episode numbers are checked only for null, so 0 is still written.
            if (seasonNumber != null) {
                putExtra(EXTRA_SEASON_NUMBER, seasonNumber)
            }
            if (episodeNumber != null) {
                putExtra(EXTRA_EPISODE_NUMBER, episodeNumber)
            }
            if (!episodeName.isNullOrBlank()) {
                putExtra(EXTRA_EPISODE_NAME, episodeName)
            }
            if (!thumbnailUrl.isNullOrBlank()) {
                putExtra(EXTRA_THUMBNAIL_URL, thumbnailUrl)
            }
            if (!backdropUrl.isNullOrBlank()) {
                putExtra(EXTRA_BACKDROP_URL, backdropUrl)
            }
            if (!episodeStillUrl.isNullOrBlank()) {
                putExtra(EXTRA_EPISODE_STILL_URL, episodeStillUrl)
            }
            if (!contentRating.isNullOrBlank()) {
                // The rating is cut to its first 64 characters, and the badge file name, below, to
                // 512.
                putExtra(EXTRA_CONTENT_RATING, contentRating.take(64))
            }
            if (!resultBadgeFileName.isNullOrBlank()) {
                putExtra(EXTRA_BADGE_FILE_NAME, resultBadgeFileName.take(512))
            }
        }
        return intent
    }
}
