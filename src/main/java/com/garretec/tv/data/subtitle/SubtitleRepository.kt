/*
 * Finds and downloads subtitles through OpenSubtitlesClient, doing all of its work on the IO
 * dispatcher. A search builds an ordered list of deferred queries (file hash, then IMDb id, then
 * TMDB id). It runs them one at a time under a timeout and stops at the first that returns
 * candidates. A download resolves a link, streams the body into a file and checks its first bytes.
 * A plain subtitle file is validated as it is, while a zip is unpacked and then deleted. Each call
 * creates its own selection id and passes it to every client call it makes.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClientImpl
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request

class SubtitleRepository(
    private val openSubtitlesClient: OpenSubtitlesClient,
    private val webDavClient: WebDavClientImpl? = null,
    private val smbConnectionPool: com.garretec.tv.data.network.smb.SmbConnectionPool? = null,
    private val smbConfigResolver: com.garretec.tv.data.network.smb.SmbConfigResolver? = null,
    private val movieHashManager: HashMatchLookup = HashMatchLookup,
    private val aiSelector: AiSubtitleSelector = AiSubtitleSelector()
) {

    /**
     * Searches subtitles for [media] online: by the file's hash when it is a local file, then by its
     * IMDb id, then by its TMDB id; the first search with candidates is filtered and ranked by
     * [SubtitleSelector].
     */
    suspend fun searchSubtitles(
        media: MediaInfo,
        preferences: UserSubtitlePreferences = UserSubtitlePreferences(),
    ): SubtitleSearchResult = withContext(Dispatchers.IO) {
        // One id per search links the hash computation and every query of this search.
        val selectionId = UUID.randomUUID().toString()
        val languages = preferences.preferredLanguages
        // Queries are stored as lambdas so later ones run only if earlier ones yield nothing, in
        // the order they are added.
        val searches = mutableListOf<suspend () -> SearchResult>()
        // Hashing is attempted only for local files with a path; if hashing fails, the hash query
        // is simply left out.
        media.uri.path?.takeIf { media.isLocalFile }?.let { path ->
            val hash = computeFileHash(FilePartialSource(File(path)), selectionId, media.id, System.currentTimeMillis())
            if (hash is HashComputeResult.Success) {
                searches += { openSubtitlesClient.searchByHash(selectionId, hash.hash, hash.fileSize, languages) }
            }
        }
        // Blank ids add no query.
        media.imdbId?.takeIf { it.isNotBlank() }?.let { searches += { openSubtitlesClient.searchByImdbId(selectionId, it, languages) } }
        media.tmdbId?.takeIf { it.isNotBlank() }?.let { searches += { openSubtitlesClient.searchByTmdbId(selectionId, it, languages) } }
        // Keeps only the latest failure message; a success with no candidates leaves it unchanged.
        var error: String? = null
        for (search in searches) {
            // A timeout becomes an error, so the loop moves on. For example, if the hash query
            // times out and the IMDb query finds nothing, the result is an error with "timeout".
            when (val result = withTimeoutOrNull(SELECTION_TIMEOUT_MS) { search() } ?: SearchResult.Error("timeout")) {
                is SearchResult.Success -> if (result.candidates.isNotEmpty()) {
                    return@withContext SubtitleSelector.selectCandidates(selectionId, result.candidates, media, preferences)
                }
                is SearchResult.Error -> error = result.message
            }
        }
        // The result is empty only when no query failed, which includes the case where no query
        // could be built.
        error?.let { SubtitleSearchResult.Error(0, it, 0) } ?: SubtitleSearchResult.Empty(0, 0, emptyList())
    }

    /**
     * Downloads [candidate] into [outputDir]: asks the API for the file's link, fetches it, and unpacks
     * a zip with [extractor]. Returns the subtitle files, best first (empty when none could be had).
     */
    suspend fun downloadSubtitle(
        candidate: SubtitleCandidate,
        outputDir: File,
        extractor: SubtitleExtractor,
        preferredLanguages: List<String> = UserSubtitlePreferences().preferredLanguages,
    ): List<ExtractedSubtitleFile> = withContext(Dispatchers.IO) {
        val selectionId = UUID.randomUUID().toString()
        // The candidateId is used when it is non-empty; otherwise the plain id is used.
        val link = openSubtitlesClient.downloadSubtitle(selectionId, candidate.candidateId.ifEmpty { candidate.id })
        // Without a link nothing is written and the result is an empty list.
        if (link !is SubtitleResult.Success) return@withContext emptyList()
        outputDir.mkdirs()
        // The server's file name is preferred and is sanitized before it becomes a path.
        val name = extractor.sanitizeFileName(link.fileName.ifBlank { candidate.fileName })
        val file = File(outputDir, name)
        // The call blocks, which is why the work runs on Dispatchers.IO. A failed response returns
        // before the file is opened.
        openSubtitlesClient.okHttpClient.newCall(Request.Builder().url(link.downloadUrl).build()).execute().use { response ->
            if (!response.isSuccessful) return@withContext emptyList()
            response.body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        // Zip archives begin with the bytes "PK"; an empty file reads -1 and counts as not a zip.
        val isZip = file.inputStream().use { it.read() == 'P'.code && it.read() == 'K'.code }
        if (!isZip) return@withContext listOf(extractor.validateSubtitle(file, name))
        val extracted = extractor.extractZipEntries(file.path, outputDir.path, preferredLanguages, candidate.language)
        // The archive is deleted whatever the extraction outcome.
        file.delete()
        // Safe files are still returned when some entries are rejected; any other outcome gives an
        // empty list.
        when (extracted) {
            is FileExtractionResult.Success -> extracted.selectedFiles
            is FileExtractionResult.SecurityViolations -> extracted.safeFiles
            else -> emptyList()
        }
    }

    companion object {
        /**
         * Applies to each query separately, not to the whole search.
         */
        private const val SELECTION_TIMEOUT_MS = 30_000L
    }
}
