/*
 * Builds the ordered badge list for one media item. Resolution, dynamic range and audio each take
 * the first label found among stream info, legacy labels of the matching catalog group, and the
 * file name. Each label then maps to a MediaBadgeCatalog entry, whose position in the catalog
 * becomes the badge's sort index. The rating region limits which rating systems a content rating
 * may match.
 */
package com.garretec.mobile.domain.mediabadge

/**
 * Derives the badges a media item shows from its stream info ([MediaTechInfo]), falling back to
 * the legacy labels and the file name, plus the content rating of the rating region.
 */
object MediaBadgeResolver {
    /**
     * Uppercase region code to the catalog groups it accepts. A region not listed here gives null,
     * which lets a rating match any all-uppercase group.
     */
    private val ratingGroups = mapOf(
        "US" to listOf("US_MPA", "US_TV"),
        "GB" to listOf("UK_BBFC"),
        "DE" to listOf("DE_FSK"),
        "AU" to listOf("AU_ACB"),
        "SG" to listOf("SG_IMDA"),
    )

    fun initialValue(): List<MediaBadge> = emptyList()

    fun badgeKey(badge: MediaBadge): String = badge.id

    fun badges(input: MediaBadgeInput, surface: MediaBadgeSurface): List<MediaBadge> {
        val tech = input.techInfo
        val path = input.filePath.orEmpty()
        val labels = mutableListOf<Pair<String, MediaBadge.Category>>()
        // Stream width and height decide first. If they give no label, the first legacy label in
        // the "resolution" group is used, and only then is the file name parsed.
        val video = tech?.video
        (video?.let { MediaResolutionBadge.badge(it.width, it.height) }
            ?: legacy(input, "resolution") ?: FilePathTechnicalBadges.videoBadge(path))
            ?.let { labels += it to MediaBadge.Category.Resolution }
        (video?.dynamicRange?.let(::dynamicRangeLabel)
            ?: legacy(input, "dynamic_range") ?: FilePathTechnicalBadges.hdrBadge(path))
            ?.let { labels += it to MediaBadge.Category.DynamicRange }
        // The default audio track is preferred, else the first one. An empty or missing track list
        // gives null, so the legacy and file-name fallbacks apply.
        val track = tech?.audioTracks?.let { tracks -> tracks.firstOrNull { it.isDefault } ?: tracks.firstOrNull() }
        (track?.let(::audioLabel) ?: legacy(input, "audio") ?: FilePathTechnicalBadges.audioBadge(path))
            ?.let { labels += it to MediaBadge.Category.Audio }
        val result = labels.mapNotNull { (label, category) -> catalogBadge(label, category, null) }.toMutableList()
        // Only these two surfaces show the rating. Inserting it at index 0 puts it ahead of the
        // technical badges.
        if (surface == MediaBadgeSurface.DetailFirstRow || surface == MediaBadgeSurface.MediaInfo) {
            contentRatingBadge(input.contentRating, input.ratingRegion)?.let { result.add(0, it) }
        }
        // Keeps the first badge for each id, so two labels mapping to the same catalog entry yield
        // one badge.
        return result.distinctBy { it.id }
    }

    fun logDescription(badges: List<MediaBadge>, input: MediaBadgeInput, surface: MediaBadgeSurface): String =
        "surface=${surface.rawValue} badges=${badges.joinToString(",") { badgeKey(it) }} " +
            "tech=${input.techInfo?.logDescription ?: "nil"}"

    /** "US-PG-13" or "de/12" give "PG-13" and "12"; a known code such as "PG-13" stays whole. */
    fun strippingCountryPrefix(rating: String): String {
        if (MediaBadgeCatalog.entries.any { it.label.equals(rating, true) }) return rating
        // Removes two letters followed by any run of dashes, slashes, colons or spaces, so
        // "US-PG-13" becomes "PG-13". If nothing remains, the input is kept: "US-" stays "US-".
        return Regex("^[A-Za-z]{2}[-/: ]+").replace(rating, "").ifBlank { rating }
    }

    private fun legacy(input: MediaBadgeInput, group: String): String? =
        input.legacyLabels.firstOrNull { label -> MediaBadgeCatalog.entries.any { it.group == group && it.label.equals(label, true) } }

    /**
     * SDR maps to null. The chain in badges then falls through to the legacy and file-name labels
     * instead of showing nothing from stream info.
     */
    private fun dynamicRangeLabel(range: MediaTechInfo.DynamicRange): String? = when (range) {
        MediaTechInfo.DynamicRange.DolbyVision -> "Dolby Vision"
        MediaTechInfo.DynamicRange.Hdr10Plus -> "HDR10+"
        MediaTechInfo.DynamicRange.Hdr10 -> "HDR10"
        MediaTechInfo.DynamicRange.Hlg -> "HLG"
        MediaTechInfo.DynamicRange.Hdr -> "HDR"
        MediaTechInfo.DynamicRange.Sdr -> null
    }

    /**
     * Checks run from most to least specific. The Atmos and DTS:X flags beat the codec, and a
     * "dts" profile is tested for "ma" before "hra". Codec and profile are compared in lowercase,
     * and an unknown codec gives null.
     */
    private fun audioLabel(track: MediaTechInfo.AudioTrack): String? {
        val codec = track.codec.lowercase()
        val profile = track.profile.orEmpty().lowercase()
        return when {
            track.isAtmos -> "Dolby Atmos"
            track.isDTSX -> "DTS:X"
            codec == "truehd" -> "Dolby TrueHD"
            codec == "eac3" -> "Dolby Digital+"
            codec == "ac3" -> "Dolby Digital"
            codec == "dts" && "ma" in profile -> "DTS-HD MA"
            codec == "dts" && "hra" in profile -> "DTS-HD HRA"
            codec == "dts" -> "DTS"
            codec == "flac" -> "FLAC"
            codec == "aac" -> "AAC"
            codec.startsWith("pcm") -> "PCM"
            codec == "opus" -> "Opus"
            codec == "mp3" -> "MP3"
            else -> null
        }
    }

    private fun contentRatingBadge(rating: String?, region: String?): MediaBadge? {
        // A null, empty or whitespace-only rating gives no badge. Otherwise it is trimmed and
        // stripped, so " de/12 " becomes "12".
        val code = rating?.trim()?.takeIf { it.isNotEmpty() }?.let(::strippingCountryPrefix) ?: return null
        val groups = ratingGroups[MediaBadgePreferences.resolvedRatingRegion(region)?.uppercase()]
        // An entry qualifies only if its group name is all uppercase and, when the region is
        // known, is one of that region's groups. The first match in catalog order wins.
        val entry = MediaBadgeCatalog.entries.firstOrNull { (groups == null || it.group in groups) && it.group.uppercase() == it.group && it.label.equals(code, true) }
        return if (entry != null) {
            MediaBadge(entry.id, entry.label, MediaBadge.Category.ContentRating, MediaBadgeCatalog.entries.indexOf(entry))
        } else {
            // An unrecognized code still shows, as plain text under the shared text id, with sort
            // index -1.
            MediaBadge(MediaBadge.CONTENT_RATING_TEXT_ID, code, MediaBadge.Category.ContentRating, -1)
        }
    }

    /**
     * Looks first for a case-insensitive exact label, then for a catalog label ending in a space
     * plus this label. A blank label or no match gives null.
     */
    private fun catalogBadge(label: String, category: MediaBadge.Category, group: String?): MediaBadge? {
        if (label.isBlank()) return null
        // File-name labels such as "Atmos" name the catalog's "Dolby Atmos".
        val index = MediaBadgeCatalog.entries.indexOfFirst { (group == null || it.group == group) && it.label.equals(label, true) }
            .takeIf { it >= 0 } ?: MediaBadgeCatalog.entries.indexOfFirst { it.label.endsWith(" $label", true) }
        if (index < 0) return null
        val entry = MediaBadgeCatalog.entries[index]
        return MediaBadge(entry.id, entry.label, category, index)
    }
}
