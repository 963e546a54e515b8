/*
 * Groups episode files by their season and episode numbers, and either counts the distinct slots
 * or reduces each slot to a single file. pickEpisodeFiles keeps the groups in the order each slot
 * first appears. It logs every merged slot under the caller tag and uses describeFile to list the
 * files it drops. No state is kept between calls.
 */
package com.garretec.mobile.domain.detail.version

import com.garretec.tv.data.database.entity.MediaEntity
import timber.log.Timber

/** Rules for counting and deduplicating episode files by season/episode slot. */
internal object EpisodeVersionRules {

    /**
     * Counts distinct season/episode pairs, where a null number is a key value of its own, so
     * files S1E1, S1E1 and S1E2 give 2, and an empty list gives 0.
     */
    fun episodeSlotCount(episodes: List<MediaEntity>): Int {
        val slots = LinkedHashSet<Pair<Int?, Int?>>()
        for (ep in episodes) {
            slots.add(ep.seasonNumber to ep.episodeNumber)
        }
        return slots.size
    }

    /**
     * Collapse duplicate local files that share the same SxxExx into one representative entity.
     */
    fun pickEpisodeFiles(
        episodes: List<MediaEntity>,
        caller: String,
        preferred: ((MediaEntity) -> Boolean)? = null,
    ): List<MediaEntity> {
        val grouped = episodes.groupBy { it.seasonNumber to it.episodeNumber }
        // The first file matching preferred wins outright. Otherwise files with a non-blank still
        // come first, and ties go to the larger fileSize, so 700 beats 500. first() cannot fail
        // because every group holds at least one file.
        val deduped = grouped.map { (slot, files) ->
            val preferredFile = files.firstOrNull { preferred?.invoke(it) == true }
            // Files without a still path rank below those with a blank one.
            val representative = preferredFile ?: files
                .sortedWith(
                    compareByDescending<MediaEntity> { it.stillPath?.isNotBlank() }
                        .thenByDescending { it.fileSize },
                )
                .first()
            if (files.size > 1) {
                Timber.i(
                    "[EpisodeVersions] %s slot=S%sE%s files=%d chosen=%s sourceId=%s size=%d hasStill=%s preferred=%s others=%s",
                    caller,
                    slot.first,
                    slot.second,
                    files.size,
                    representative.localPath,
                    representative.sourceId,
                    representative.fileSize,
                    !representative.stillPath.isNullOrBlank(),
                    preferred?.invoke(representative) == true,
                    files.filter { it !== representative }.joinToString { describeFile(it) },
                )
                // A null episode number puts every file of that season into one slot, so different
                // episodes can collapse into one, which is logged as a warning.
                if (slot.second == null) {
                    Timber.w(
                        "[EpisodeVersions] %s slot without episodeNumber merged %d files",
                        caller,
                        files.size,
                    )
                }
            }
            representative
        }
        // Logged on every call, even when nothing merged; removed is the input size minus the slot
        // count.
        Timber.i(
            "[EpisodeVersions] %s dedup files=%d episodes=%d removed=%d",
            caller,
            episodes.size,
            deduped.size,
            episodes.size - deduped.size,
        )
        return deduped
    }

    /**
     * Joins sourceId and localPath with no separator; here it is used only in the merge log.
     */
    fun describeFile(entity: MediaEntity): String =
        "${entity.sourceId}${entity.localPath}"
}
