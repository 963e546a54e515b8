/*
 * Caches Discover list results as JSON files in one cache subdirectory: the top lists, the results
 * for each search query, and the detail page for each list id. Each write wraps the data in an
 * envelope that holds a format version and the write time in milliseconds. A read returns null
 * when the file is missing, has another version or is older than the caller's ttl, so the caller
 * fetches again. All file work runs on the IO dispatcher, and exceptions are logged and become a
 * null read or a skipped write. Empty results are never written.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import timber.log.Timber

class MdbListCacheStore(
    context: Context,
    private val json: Json = Json {
        /**
         * Lets files that carry fields the current envelope classes lack still decode instead of
         * failing.
         */
        ignoreUnknownKeys = true
    },
) {
    // Nothing creates this directory up front; the store methods call mkdirs before each write.
    private val cacheDir: File = File(context.cacheDir, "mdblist_cache")

    suspend fun loadTopLists(ttlMs: Long): List<MdbListSummaryUiModel>? =
        loadSummaryFile(file = topFile(), ttlMs = ttlMs, type = "top")

    suspend fun storeTopLists(items: List<MdbListSummaryUiModel>) {
        storeSummaryFile(file = topFile(), type = "top", items = items)
    }

    suspend fun loadSearch(
        query: String,
        ttlMs: Long,
    ): List<MdbListSummaryUiModel>? =
        loadSummaryFile(file = searchFile(query), ttlMs = ttlMs, type = "search")

    suspend fun storeSearch(query: String, items: List<MdbListSummaryUiModel>) {
        storeSummaryFile(file = searchFile(query), type = "search", items = items)
    }

    suspend fun loadDetail(
        listId: Int,
        ttlMs: Long,
    ): MdbListDetailPage? = withContext(Dispatchers.IO) {
        val file = detailFile(listId)
        runCatching {
            // These early returns leave withContext directly, so a missing, outdated or expired
            // file yields null without reaching the onSuccess log.
            if (!file.exists()) return@withContext null
            val envelope = json.decodeFromString(
                MdbListDetailCacheEnvelope.serializer(),
                file.readText(),
            )
            if (envelope.version != CACHE_VERSION) return@withContext null
            // The age must be strictly greater than the ttl to expire; with cachedAtMs 1000 and
            // ttl 60000, a read at 61000 still hits and a read at 61001 misses.
            if (System.currentTimeMillis() - envelope.cachedAtMs > ttlMs) return@withContext null
            envelope.value
        }.onSuccess { hit ->
            Timber.tag("Discover.MdbList").i(
                "[MdbList] cache read type=detail listId=%d hit=%s items=%d",
                listId,
                hit != null,
                hit?.items?.size ?: 0,
            )
        }.onFailure { error ->
            Timber.tag("Discover.MdbList").w(
                error,
                "[MdbList] cache read type=detail listId=%d failed",
                listId,
            )
        }.getOrNull()
    }

    suspend fun storeDetail(listId: Int, page: MdbListDetailPage) {
        withContext(Dispatchers.IO) {
            // An empty page is dropped before any disk work, so an existing file for this id keeps
            // its old contents.
            if (page.items.isEmpty()) return@withContext
            val file = detailFile(listId)
            runCatching {
                // The result of mkdirs is ignored; if the directory cannot be made, writeText
                // throws and onFailure logs it.
                cacheDir.mkdirs()
                val envelope = MdbListDetailCacheEnvelope(
                    version = CACHE_VERSION,
                    cachedAtMs = System.currentTimeMillis(),
                    value = page,
                )
                // Overwrites any earlier file for this id, which also resets its age for later ttl
                // checks.
                file.writeText(
                    json.encodeToString(MdbListDetailCacheEnvelope.serializer(), envelope),
                )
            }.onSuccess {
                Timber.tag("Discover.MdbList").i(
                    "[MdbList] cache write type=detail listId=%d items=%d",
                    listId,
                    page.items.size,
                )
            }.onFailure { error ->
                Timber.tag("Discover.MdbList").w(
                    error,
                    "[MdbList] cache write type=detail listId=%d failed",
                    listId,
                )
            }
        }
    }

    private suspend fun loadSummaryFile(
        file: File,
        ttlMs: Long,
        type: String,
    ): List<MdbListSummaryUiModel>? = withContext(Dispatchers.IO) {
        runCatching {
            if (!file.exists()) return@withContext null
            val envelope = json.decodeFromString(
                MdbListSummaryCacheEnvelope.serializer(),
                file.readText(),
            )
            if (envelope.version != CACHE_VERSION) return@withContext null
            if (System.currentTimeMillis() - envelope.cachedAtMs > ttlMs) return@withContext null
            // An empty stored list counts as a miss and is logged as hit=false, in line with
            // storeSummaryFile refusing to write empty lists.
            envelope.value.takeIf { it.isNotEmpty() }
        }.onSuccess { hit ->
            Timber.tag("Discover.MdbList").i(
                "[MdbList] cache read type=%s hit=%s count=%d",
                type,
                hit != null,
                hit?.size ?: 0,
            )
        }.onFailure { error ->
            Timber.tag("Discover.MdbList").w(
                error,
                "[MdbList] cache read type=%s file=%s failed",
                type,
                file.name,
            )
        }.getOrNull()
    }

    private suspend fun storeSummaryFile(
        file: File,
        type: String,
        items: List<MdbListSummaryUiModel>,
    ) = withContext(Dispatchers.IO) {
        // The empty check sits outside runCatching, so skipped writes are not logged at all.
        if (items.isEmpty()) return@withContext
        runCatching {
            cacheDir.mkdirs()
            val envelope = MdbListSummaryCacheEnvelope(
                version = CACHE_VERSION,
                cachedAtMs = System.currentTimeMillis(),
                value = items,
            )
            file.writeText(
                json.encodeToString(MdbListSummaryCacheEnvelope.serializer(), envelope),
            )
        }.onSuccess {
            Timber.tag("Discover.MdbList").i(
                "[MdbList] cache write type=%s count=%d",
                type,
                items.size,
            )
        }.onFailure { error ->
            Timber.tag("Discover.MdbList").w(
                error,
                "[MdbList] cache write type=%s file=%s failed",
                type,
                file.name,
            )
        }
    }

    private fun topFile(): File = File(cacheDir, "top.json")

    // Queries that normalize to the same key share one file: "Sci-Fi!" and "sci-fi?" both become
    // search_sci-fi_.json. Queries that match in their first 80 characters after normalizing also
    // share a file.
    private fun searchFile(query: String): File =
        File(cacheDir, "search_${query.cacheKeySafe()}.json")

    private fun detailFile(listId: Int): File = File(cacheDir, "detail_$listId.json")

    // Turns a free-text query into a short, file-name-safe key.
    private fun String.cacheKeySafe(): String =
        lowercase(Locale.ROOT)
            .replace(Regex("[^\\p{L}\\p{M}\\p{N}_-]"), "_")
            .take(80)

    private companion object {
        // Raising this value makes every file already on disk read as a miss until it is written
        // again.
        const val CACHE_VERSION = 1
    }
}
