package com.garretec.mobile.domain.detail.version

import timber.log.Timber

/**
 * Picks the default media version and keeps track of the user's explicit choice.
 * Pure rules live on the companion.
 */
class VersionSelection(
    private val seedKey: String?,
    private val sourceEntry: Boolean,
    private var remembered: String?,
) {
    var selectedKey: String? = null
        private set
    private var locked = false

    fun lock() {
        locked = true
    }

    fun remember(key: String?) {
        remembered = key
    }

    /**
     * An explicit choice locks the selection, so later update calls never replace it with a
     * default or a late remembered version.
     */
    fun select(key: String) {
        selectedKey = key
        lock()
    }

    /**
     * Applies the default/remember rules to [versions]. If the remembered version shows up
     * after a default was already picked, the selection switches to it. Once locked, only a
     * missing selection is filled in.
     */
    fun update(versions: List<MediaVersion>): String? {
        // A locked selection ignores remembered and last-played rules. It falls back to the seed,
        // then to the first version, and stays null on an empty list.
        if (locked) {
            // Once locked, only fill in a selection when none exists
            if (selectedKey == null) {
                selectedKey = versions.firstOrNull { it.versionKey == seedKey }?.versionKey
                    ?: versions.firstOrNull()?.versionKey
            }
            return selectedKey
        }

        // If we already have a selection, check for late-arriving remembered version
        if (selectedKey != null) {
            // A late switch needs the remembered key to be in the list. Source entries never
            // switch.
            if (!sourceEntry && selectedKey != remembered && versions.isNotEmpty()) {
                // The remembered version arrived after the default was picked
                if (versions.any { it.versionKey == remembered }) {
                    selectedKey = remembered
                    Timber.i("[DetailVersions] auto-switch to=%s reason=rememberedArrivedLate", versionLogKey(selectedKey))
                }
            }
            return selectedKey
        }

        selectedKey = run {
            // source entry wins when the seed exists in list
            versions.firstOrNull { sourceEntry && it.versionKey == seedKey }?.versionKey?.let { return@run it }
            // remembered version
            versions.firstOrNull { it.versionKey == remembered }?.let { return@run it.versionKey }
            // last played (has unfinished progress)
            lastPlayedVersion(versions)?.versionKey?.let { return@run it }
            // version ordering: first item after sorting
            versions.sortedWith(ordering(seedKey)).firstOrNull()?.versionKey
        }
        // The label is derived after the fact in the same priority order, so a key matching
        // several rules reports the earliest one.
        val rule = when {
            sourceEntry && selectedKey == seedKey -> "sourceEntry"
            selectedKey == remembered -> "remembered"
            // The null check keeps an empty list from reporting lastPlayed, since null would equal
            // null.
            lastPlayedVersion(versions)?.versionKey == selectedKey && selectedKey != null -> "lastPlayed"
            else -> "ordering"
        }
        Timber.i("[DetailVersions] default selected=%s rule=%s candidates=%d", versionLogKey(selectedKey), rule, versions.size)
        return selectedKey
    }

    companion object {
        /**
         * Only unfinished progress counts, and the latest lastPlayedAt wins. The filter guarantees
         * progress is non-null for the !! below.
         */
        fun lastPlayedVersion(versions: List<MediaVersion>): MediaVersion? =
            versions
                .filter { it.progress?.isUnfinished == true }
                .maxByOrNull { it.progress!!.lastPlayedAt }

        /**
         * Sort order: higher resolution badge first (4K/2160P > 1080P > 720P), then HDR,
         * then known source types, then versions without a notice, then the seed version.
         */
        fun ordering(seedKey: String? = null): Comparator<MediaVersion> =
            compareByDescending<MediaVersion> { v ->
                when (v.videoBadge?.uppercase()) {
                    "4K" -> 4
                    "2160P" -> 4
                    "1080P" -> 2
                    "720P" -> 1
                    else -> 0
                }
            }
                .thenByDescending { v -> v.hdrBadge != null }
                .thenByDescending { v -> v.sourceType in listOf("LOCAL", "PLEX", "FNOS", "JELLYFIN", "EMBY", "SMB", "WEBDAV") }
                .thenBy { v -> v.notice != null }
                .thenByDescending { v -> v.versionKey == seedKey }
    }
}
