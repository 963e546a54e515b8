/*
 * Keeps ranking list pages and ranking sections as JSON files under the app cache directory: one
 * file per endpoint, language and page, and one sections file per language. Each value is stored
 * inside an envelope that holds a cache version, the language and a write timestamp. On read, a
 * version or language mismatch, a decode failure or empty content returns null, so the caller
 * fetches fresh data. Writes skip empty data, so an earlier good file stays in place. Every public
 * load and store first runs a cleanup of older unsuffixed files, and checkRefreshHealth builds on
 * loadSections plus the sections file's modification time.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingListPage
import com.garretec.mobile.ui.discover.models.RankingSection
import java.io.File
import java.time.Instant
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class RankingCacheStore(
    context: Context,
    private val json: Json = Json { ignoreUnknownKeys = true },
) {
    // The directory is not created here; each store calls mkdirs before it writes, and each load
    // treats a missing file as a miss.
    private val cacheDir = File(context.cacheDir, "ranking_cache")
    // Set after the first cleanup attempt, including when that attempt fails, so later calls on
    // this instance return at once.
    private var legacyCleanupDone = false

    private fun cacheKeySafe(input: String): String {
        // Replaces every character outside letters, digits, underscore and hyphen with an
        // underscore, so "zh.Hans" becomes "zh_Hans". Distinct strings such as "en.US" and "en_US"
        // share a file name; the language check on read turns such a clash into a miss.
        return Pattern.compile("[^A-Za-z0-9_-]").matcher(input).replaceAll("_")
    }

    private fun cleanupLegacyFilesIfNeeded() {
        if (legacyCleanupDone) return
        try {
            if (!cacheDir.exists()) {
                legacyCleanupDone = true
                return
            }
            var deleted = 0
            // Only the exact older names are removed: "sections.json" and "page_<id>.json" for
            // each endpoint. The current names carry a language suffix, so they never match this
            // set.
            if (File(cacheDir, "sections.json").delete()) deleted++
            val legacyPageFiles = RankingEndpoint.entries
                .map { "page_${it.id}.json" }
                .toSet()
            cacheDir.listFiles()
                ?.filter { it.name in legacyPageFiles }
                ?.forEach { if (it.delete()) deleted++ }
            legacyCleanupDone = true
            // Logs only when something was removed, so a missing cache and a directory without
            // older files stay silent.
            if (deleted > 0) {
                Timber.tag("Discover.Rankings").i("[RankingsI18n] legacy cache cleanup deleted=%d", deleted)
            }
        } catch (t: Throwable) {
            legacyCleanupDone = true
            Timber.tag("Discover.Rankings").w(t, "[RankingsI18n] legacy cache cleanup failed")
        }
    }

    private fun pageFile(endpoint: RankingEndpoint, language: String, page: Int): File {
        // Page numbers below 1 map to the p1 file. A load for page 0 still compares the stored
        // page with 0, so a p1 file with page 1 counts as a miss.
        val safePage = if (page < 1) 1 else page
        val lang = cacheKeySafe(language)
        return File(cacheDir, "page_${endpoint.id}_${lang}_p$safePage.json")
    }

    private fun sectionsFile(language: String): File {
        val lang = cacheKeySafe(language)
        return File(cacheDir, "sections_$lang.json")
    }

    suspend fun loadPage(
        endpoint: RankingEndpoint,
        language: String,
        page: Int = 1,
    ): RankingListPage? = withContext(Dispatchers.IO) {
        cleanupLegacyFilesIfNeeded()
        val file = pageFile(endpoint, language, page)
        val result = try {
            // This early return, like the mismatch returns below, leaves the block before the hit
            // log, so only a decoded entry that is empty or on the wrong page logs hit=false.
            if (!file.exists()) return@withContext null
            val raw = file.readText()
            val cached = json.decodeFromString<RankingPageCacheEnvelope>(raw)
            if (cached.version != CACHE_VERSION) {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsI18n] cache skip type=page endpoint=%s language=%s reason=version_mismatch cached=%d current=%d file=%s",
                    endpoint.id,
                    language,
                    cached.version,
                    CACHE_VERSION,
                    file.name,
                )
                return@withContext null
            }
            if (cached.language != language) {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsI18n] cache skip type=page endpoint=%s reason=language_mismatch cached=%s current=%s file=%s",
                    endpoint.id,
                    cached.language,
                    language,
                    file.name,
                )
                return@withContext null
            }
            val values = cached.value
            // Empty or wrong-page entries count as a miss but are still logged below
            if (values.items.isEmpty() || values.page != page) null else values
        } catch (t: Throwable) {
            Timber.tag("Discover.Rankings").w(
                t,
                "[RankingsI18n] cache read type=page endpoint=%s language=%s file=%s failed",
                endpoint.id,
                language,
                file.name,
            )
            return@withContext null
        }
        Timber.tag("Discover.Rankings").i(
            "[RankingsI18n] cache read type=page endpoint=%s language=%s page=%d hit=%s file=%s items=%d",
            endpoint.id,
            language,
            page,
            result != null,
            file.name,
            result?.items?.size ?: 0,
        )
        return@withContext result
    }

    /**
     * Whether the stored sections for [language] are due a refresh: older than
     * [SECTIONS_REFRESH_MS] or holding failed sections. A missing cache is not due, the load
     * fetches it anyway.
     */
    suspend fun checkRefreshHealth(language: String, visibleCount: Int, nowMs: Long): RankingRefreshHealth {
        val file = sectionsFile(language)
        val sections = loadSections(language).orEmpty()
        // -1 marks a missing file. If the file exists but loadSections rejects it, for example
        // after a version change, sections is empty, so "expired" is not added and the reason
        // becomes "missing".
        val ageMs = if (file.exists()) nowMs - file.lastModified() else -1L
        val triggers = buildList {
            // SECTIONS_REFRESH_MS is 21,600,000 ms. A file written 7 hours before nowMs has an age
            // of 25,200,000, so "expired" is added.
            if (sections.isNotEmpty() && ageMs > SECTIONS_REFRESH_MS) add("expired")
            if (sections.any { it.hasError }) add("failed_sections")
        }
        // The reason is the first trigger, so "expired" wins over "failed_sections". A section
        // with an error counts as failed whether or not it has items; sections with no items and
        // no error count as disabled.
        return RankingRefreshHealth(
            isDueRefresh = triggers.isNotEmpty(),
            reason = triggers.firstOrNull() ?: if (sections.isEmpty()) "missing" else "fresh",
            triggers = triggers,
            sourceCacheAgeMs = ageMs,
            refreshedCount = sections.count { it.items.isNotEmpty() && !it.hasError },
            failedCount = sections.count { it.hasError },
            disabledCount = sections.count { it.items.isEmpty() && !it.hasError }
        )
    }

    suspend fun loadSections(language: String): List<RankingSection>? = withContext(Dispatchers.IO) {
        cleanupLegacyFilesIfNeeded()
        val file = sectionsFile(language)
        val result = try {
            if (!file.exists()) return@withContext null
            val raw = file.readText()
            val cached = json.decodeFromString<RankingSectionsCacheEnvelope>(raw)
            if (cached.version != CACHE_VERSION) {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsI18n] cache skip type=sections language=%s reason=version_mismatch cached=%d current=%d file=%s",
                    language,
                    cached.version,
                    CACHE_VERSION,
                    file.name,
                )
                return@withContext null
            }
            if (cached.language != language) {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsI18n] cache skip type=sections reason=language_mismatch cached=%s current=%s file=%s",
                    cached.language,
                    language,
                    file.name,
                )
                return@withContext null
            }
            val values = cached.value
            // Sections without any items count as a miss but are still logged below
            if (values.all { it.items.isEmpty() }) null else values
        } catch (t: Throwable) {
            Timber.tag("Discover.Rankings").w(
                t,
                "[RankingsI18n] cache read type=sections language=%s file=%s failed",
                language,
                file.name,
            )
            return@withContext null
        }
        Timber.tag("Discover.Rankings").i(
            "[RankingsI18n] cache read type=sections language=%s hit=%s file=%s sections=%d",
            language,
            result != null,
            file.name,
            result?.size ?: 0,
        )
        return@withContext result
    }

    suspend fun storePage(language: String, page: RankingListPage) = withContext(Dispatchers.IO) {
        cleanupLegacyFilesIfNeeded()
        // Skipping here keeps any earlier non-empty file for this endpoint, language and page,
        // rather than overwriting it with nothing.
        if (page.items.isEmpty()) {
            Timber.tag("Discover.Rankings").w(
                "[RankingsI18n] cache skip type=page endpoint=%s language=%s reason=empty",
                page.endpoint.id,
                language,
            )
            return@withContext
        }
        val file = pageFile(page.endpoint, language, page.page)
        try {
            // mkdirs is a no-op when the directory already exists; it is needed the first time,
            // because pageFile only builds a path.
            cacheDir.mkdirs()
            val envelope = RankingPageCacheEnvelope(
                version = CACHE_VERSION,
                language = language,
                cachedAt = Instant.now().toString(),
                value = page,
            )
            // writeText replaces the whole file, so a stored page fully replaces an earlier entry
            // of any version.
            file.writeText(json.encodeToString(envelope))
            Timber.tag("Discover.Rankings").i(
                "[RankingsI18n] cache write type=page endpoint=%s language=%s page=%d file=%s items=%d",
                page.endpoint.id,
                language,
                page.page,
                file.name,
                page.items.size,
            )
        } catch (t: Throwable) {
            Timber.tag("Discover.Rankings").w(
                t,
                "[RankingsI18n] cache write type=page endpoint=%s language=%s file=%s failed",
                page.endpoint.id,
                language,
                file.name,
            )
        }
    }

    suspend fun storeSections(language: String, sections: List<RankingSection>) = withContext(Dispatchers.IO) {
        cleanupLegacyFilesIfNeeded()
        if (sections.all { it.items.isEmpty() }) {
            Timber.tag("Discover.Rankings").w("[RankingsI18n] cache skip type=sections language=%s reason=empty", language)
            return@withContext
        }
        val file = sectionsFile(language)
        try {
            cacheDir.mkdirs()
            val envelope = RankingSectionsCacheEnvelope(
                version = CACHE_VERSION,
                language = language,
                cachedAt = Instant.now().toString(),
                value = sections.filter { it.items.isNotEmpty() },
            )
            file.writeText(json.encodeToString(envelope))
            val sectionCount = sections.size
            val itemCount = sections.sumOf { it.items.size }
            Timber.tag("Discover.Rankings").i(
                "[RankingsI18n] cache write type=sections language=%s file=%s sections=%d items=%d",
                language,
                file.name,
                sectionCount,
                itemCount,
            )
        } catch (t: Throwable) {
            Timber.tag("Discover.Rankings").w(
                t,
                "[RankingsI18n] cache write type=sections language=%s file=%s failed",
                language,
                file.name,
            )
        }
    }

    private companion object {
        /**
         * A stored envelope with any other version is skipped on read and is replaced on the next
         * store.
         */
        const val CACHE_VERSION = 3
        /**
         * 6 h × 60 min × 60 s × 1000 ms; the Long suffix keeps the product in Long arithmetic.
         */
        const val SECTIONS_REFRESH_MS = 6 * 60 * 60 * 1000L
    }
}

/** What [RankingCacheStore.checkRefreshHealth] found in the stored sections. */
data class RankingRefreshHealth(
    val isDueRefresh: Boolean,
    val reason: String,
    val triggers: List<String>,
    val sourceCacheAgeMs: Long,
    val refreshedCount: Int,
    val failedCount: Int,
    val disabledCount: Int,
)
