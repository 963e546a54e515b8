/*
 * Holds one source's browse state in a single StateFlow and turns folder walks into listing jobs.
 * loadFolder is the only full-listing path. It cancels the previous job, records the target path
 * and breadcrumb first, then fetches page zero through listFolder, which dispatches by source
 * type. Each folder is then marked against the source's scan scopes. loadMoreIfNeeded appends
 * later pages for hosts that report a total. The breadcrumb is a list of full paths and drives
 * navigateUp. The source entity is cached after its first lookup, and every scope change reloads
 * the current folder so selections are recomputed.
 */
package com.garretec.mobile.ui.files

import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyMediaType
import com.garretec.mobile.data.emby.TokenExpiredException
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.smb.NetworkFile
import com.garretec.tv.data.network.smb.SmbConfig
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.smb.SmbException
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.repository.BaiduPanRepository
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.MediaScopeRepository
import com.garretec.tv.data.scanner.SourceScanLocks
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.json.JSONObject
import timber.log.Timber

/**
 * The file browser and folder picker of one source (route file_browser/{sourceId}): lists a
 * WebDAV, SMB, cloud-drive folder, an Emby server's libraries and their items (emby://{sourceId}/
 * {libraryId}/...) or a Plex server's sections and items (plex://...), walks into folders and back,
 * and marks each folder as a chosen scan scope (SELECTED), inside one (INCLUDED) or neither;
 * picking a folder adds or removes its scope. Built
 * by FileBrowserViewModelFactory from the route's sourceId and, for a library opened from the home
 * tab, its categoryId (the other two are its collection type and name).
 */
class FileBrowserViewModel(
    sourceRepository: MediaSourceRepository,
    private val credentialsRepository: NetworkCredentialsRepository,
    private val webDavClient: WebDavClient,
    private val smbPool: SmbConnectionPool,
    embyOkHttpClient: OkHttpClient,
    private val embyApiClientFactory: (String, String, String) -> EmbyApiClient,
    private val plexSessionClientFactory: (String, String) -> PlexApi,
    baiduPanRepository: BaiduPanRepository,
    guangYaPanRepository: GuangYaPanRepository,
    private val cloudDriveProviderRegistry: CloudDriveProviderRegistry,
    mediaDao: MediaDao,
    val sourceId: String,
    private val categoryId: String?,
    collectionType: String?,
    categoryName: String?,
    internal val mediaScopeRepository: MediaScopeRepository,
    mediaScanCoordinator: MediaScanCoordinator,
    sourceScanLocks: SourceScanLocks,
    appScope: CoroutineScope,
    prefs: SharedPreferences,
) : ViewModel() {
    /**
     * These aliases are internal so other code in this module can reach the repository and the
     * scan locks.
     */
    internal val mediaSourceRepository = sourceRepository
    internal val scanLocks = sourceScanLocks

    /**
     * _uiState is internal, so other code in the module can write it too; uiState is the read-only
     * view the screens collect.
     */
    internal val _uiState = MutableStateFlow(FileBrowserUiState())
    val uiState: StateFlow<FileBrowserUiState> = _uiState.asStateFlow()

    /**
     * Filled by applyEntity or by loadFolder's first repository lookup. While it is null,
     * playableId throws and loadMoreIfNeeded and toggleFolderScope return without acting.
     */
    private var source: MediaSourceEntity? = null
    /**
     * Only full listings are tracked here. Page appends run in separate coroutines and guard
     * themselves by comparing paths.
     */
    private var loadJob: Job? = null
    // The poster grid's first visible item per listed path, kept while the walk goes deeper.
    private val scrollPositions = mutableMapOf<String, Int>()

    init {
        // This is the first init block, so the source load starts after all properties above are
        // initialised.
        viewModelScope.launch { LoadSourceInfo() }
    }

    /** The source as loaded (LoadSourceInfo). */
    internal fun applyEntity(entity: MediaSourceEntity) {
        source = entity
    }

    /** With a library opened from the home tab, the walk starts inside it on its server. */
    internal fun embyServerId(): String? = sourceId.takeIf { !categoryId.isNullOrBlank() }

    internal fun embyLibraryId(): String? = categoryId

    /** Starts the walk at [path] (inside [folderId] when given); back from there leaves the browser. */
    internal fun navigateTo(path: String, folderId: String?, rootFolders: List<String>) {
        // folderId is appended to path with no separator, so the caller must include any slash.
        // The empty breadcrumb is what makes navigateUp return false from here.
        loadFolder(if (folderId != null) path + folderId else path, null, emptyList())
    }

    /** Lists [path] (a folder id for Guangya and 123pan), replacing the current listing. */
    fun loadFolder(path: String, name: String?, breadcrumb: List<String>) {
        // Cancelling first means a slow earlier listing can never overwrite a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Path, name and breadcrumb are written before the fetch. selectionOf reads
            // breadcrumbPath from this state, so it must already hold the new folder's trail.
            _uiState.update {
                it.copy(isLoading = true, error = null, currentPath = path, currentFolderName = name, breadcrumbPath = breadcrumb)
            }
            try {
                // A missing source throws NoSuchElementException, which browserErrorOf maps to
                // SourceNotExist.
                val source = source ?: mediaSourceRepository.getSourceById(sourceId)?.also { source = it }
                    ?: throw NoSuchElementException("Source not found: $sourceId")
                val scopes = mediaScopeRepository.getScopesBySourceId(sourceId)
                // Every full listing starts at offset zero; the total is non-null only for hosts
                // that page.
                val (listed, total) = listFolder(source, path, 0)
                val items = listed.map { it.copy(folderSelection = selectionOf(source, it, scopes)) }.let { entries ->
                    // An Emby server's order is kept (the browser shows it as given).
                    if (source.type == SourceType.EMBY) entries
                    else entries.sortedWith(compareBy<FileEntry> { !it.isDirectory }.thenBy { it.name.lowercase() })
                }
                _uiState.update {
                    it.copy(
                        sourceName = source.name,
                        sourceType = source.type,
                        items = items,
                        totalCount = total ?: items.size,
                        hasMore = total != null && items.size < total,
                        currentPage = 0,
                        scanScopes = scopes,
                        isLoading = false,
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so a load cancelled by a newer loadFolder never shows an error.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "📁 [Browse] list failed sourceId=%s path=%s", sourceId, path)
                // A failed listing also clears the items, so the screen shows only the error
                // state.
                _uiState.update { it.copy(isLoading = false, items = emptyList(), error = browserErrorOf(e)) }
            }
        }
    }

    fun reloadFolder(path: String, name: String?, breadcrumb: List<String>) = loadFolder(path, name, breadcrumb)

    /** Retry: lists [path] again, or loads the source again when it never loaded. */
    fun loadDirectory(path: String) {
        val state = _uiState.value
        // Without a loaded source there is no folder to list, so the source load is retried
        // instead.
        if (source == null) viewModelScope.launch { LoadSourceInfo() }
        else loadFolder(path, state.currentFolderName, state.breadcrumbPath)
    }

    fun openFolder(folder: FileEntry) {
        // Files are ignored here; opening them goes through the screen's file handler.
        if (!folder.isDirectory) return
        // The breadcrumb gains the folder's full path. From the root, opening /Media gives
        // [/Media], and then opening /Media/TV gives [/Media, /Media/TV].
        loadFolder(folder.path, folder.name, _uiState.value.breadcrumbPath + folder.path)
    }

    fun navigateInto(folder: FileEntry) = openFolder(folder)

    fun openDirectory(folder: FileEntry) = openFolder(folder)

    /** Goes back one folder; false at the source root. */
    fun navigateUp(): Boolean {
        val trail = _uiState.value.breadcrumbPath
        // An empty trail means the root is showing, so the caller leaves the screen.
        if (trail.isEmpty()) return false
        val parent = trail.dropLast(1)
        val parentPath = parent.lastOrNull() ?: "/"
        // Example: trail [/Media, /Media/TV] loads /Media with trail [/Media], and trail [/Media]
        // loads "/" with an empty trail. The name comes from an entry in the current listing with
        // the parent's path, if one exists, otherwise it is null.
        loadFolder(parentPath, _uiState.value.items.firstOrNull { it.path == parentPath }?.name, parent)
        return true
    }

    fun saveScrollPosition(path: String, gridState: LazyGridState) {
        // Positions are kept per path, so each folder in the walk remembers its own scroll offset.
        scrollPositions[path] = gridState.firstVisibleItemIndex
    }

    /** Back in a poster grid, the grid shows again where it was left. */
    suspend fun restoreScrollPosition(path: String, gridState: LazyGridState) {
        val index = scrollPositions[path] ?: return
        // Index 0 needs no scroll, and an index past the current item count is skipped instead of
        // scrolled to.
        if (index > 0 && index < gridState.layoutInfo.totalItemsCount) gridState.scrollToItem(index)
    }

    /** Near the end of a listing (the last three items) the next page of a paged listing is added. */
    fun loadMoreIfNeeded(lastVisibleIndex: Int, totalItems: Int, path: String) {
        val state = _uiState.value
        // With 100 items, the check passes once lastVisibleIndex reaches 97.
        if (totalItems <= 0 || lastVisibleIndex < totalItems - 3) return
        // A stale path, a running full load or a running append stops the request, as does a host
        // without a total, where hasMore is false.
        if (!state.hasMore || state.isLoadingMore || state.isLoading || path != state.currentPath) return
        val source = source ?: return
        // The flag is set before launching, so a second scroll callback arriving at once is
        // rejected by the check above.
        _uiState.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            try {
                // The offset is the number of items already held. With 100 Emby items loaded, the
                // next request starts at 100.
                val (more, total) = listFolder(source, path, state.items.size)
                _uiState.update {
                    // If the folder changed while the page loaded, the page is dropped and only
                    // the flag is cleared.
                    if (it.currentPath != path) it.copy(isLoadingMore = false)
                    else (it.items + more.map { entry -> entry.copy(folderSelection = selectionOf(source, entry, it.scanScopes)) }).let { items ->
                        it.copy(items = items, hasMore = total != null && items.size < total, currentPage = it.currentPage + 1, isLoadingMore = false)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "📁 [Browse] next page failed sourceId=%s path=%s", sourceId, path)
                // Only the flag is cleared and hasMore stays true, so the next scroll near the end
                // retries the page.
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /**
     * The player's media id of a listed file: a WebDAV path relative to the source's URL, an SMB
     * file as smb://host:port/share/path?sourceId=id (as the scanner stores it), a cloud drive's
     * file by the id its listing gives it (the media id the drive's scanner stores).
     */
    fun playableId(file: FileEntry): String {
        val source = source ?: throw IllegalStateException("Source not loaded: $sourceId")
        return when (source.type) {
            SourceType.WEBDAV -> relativeWebDavPath(source.baseUrl, file.path)
            // The SMB id is built from a NetworkFile that is always marked as a file, combined
            // with the source's share config.
            SourceType.SMB -> NetworkFile(file.name, file.path, file.size, file.modifiedTime, false)
                .toCanonicalPath(smbConfig(source), source.id)
            else -> file.id
        }
    }

    /** Removes a scan scope (its media is hidden) and reloads the listing. */
    fun clearScope(scopeId: String) {
        viewModelScope.launch { RemoveScopeCoroutine(this@FileBrowserViewModel, scopeId) }
    }

    init {
        // Picking is busy while the source is scanned (the picker's OK then waits).
        viewModelScope.launch {
            // This collection lives as long as the view model, so the busy flag follows every scan
            // of this source.
            scanLocks.activeSourceIds.collect { ids -> _uiState.update { it.copy(isScopeScanBusy = sourceId in ids) } }
        }
    }

    /** The folder picker's tap: a chosen folder's scope is removed, any other folder becomes a scope. */
    fun toggleFolderScope(folder: FileEntry) {
        viewModelScope.launch {
            val source = source ?: return@launch
            try {
                // The scope change runs through scanLocks.runWhenIdle for this source.
                scanLocks.runWhenIdle(source.id) {
                    // SELECTED removes the first scope whose locator matches the folder, and does
                    // nothing if none matches. INCLUDED throws, and the catch below puts the
                    // message in scopeScanMessage. NONE inserts a scope from the folder's path and
                    // name.
                    when (folder.selectionState()) {
                        FolderSelectionState.SELECTED -> _uiState.value.scanScopes
                            .firstOrNull { sameLocator(source, it.locatorValue, folder.path) }
                            ?.let { mediaScopeRepository.removeScope(it.id) }
                        FolderSelectionState.INCLUDED -> throw IllegalStateException("该文件夹已被父范围包含，请先取消父范围")
                        FolderSelectionState.NONE -> mediaScopeRepository.insertScope(source, folder.path, folder.path, folder.name)
                    }
                }
                val state = _uiState.value
                // The current folder is reloaded so every entry's selection is recomputed against
                // the changed scopes.
                reloadFolder(state.currentPath, state.currentFolderName, state.breadcrumbPath)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "[Scope] folder action failed sourceId=%s path=%s", source.id, folder.path)
                // The exception's message is shown when present, otherwise the fixed fallback
                // text.
                _uiState.update { it.copy(scopeScanMessage = e.message ?: "范围操作失败，请重试") }
            }
        }
    }

    /** One page of [path] from [start] and the listing's total where the host pages it (Emby). */
    private suspend fun listFolder(source: MediaSourceEntity, path: String, start: Int): Pair<List<FileEntry>, Int?> = when (source.type) {
        SourceType.WEBDAV -> {
            // The credentials are a JSON object with username and either password or a secure
            // flag; missing keys read as empty strings.
            val creds = source.credentials?.let { JSONObject(it) }
            val username = creds?.optString("username").orEmpty()
            // Only "secure" credentials keep the password in the credential store.
            val password = if (creds?.optString("secure") == "true") credentialsRepository.getPassword(source.id)
                else creds?.optString("password").orEmpty()
            // The listing request is only made after testConnection on the same shared client
            // returns; any exception it throws fails the listing.
            webDavClient.testConnection(ServerConfig(source.baseUrl, username, password))
            // WebDAV listings are unpaged, so the total is always null.
            webDavClient.headRequest(relativeWebDavPath(source.baseUrl, path)).map {
                FileEntry(it.name, it.path, it.isDirectory, it.size, it.lastModified)
            } to null
        }
        // SMB listings are unpaged, so the total is always null.
        SourceType.SMB -> smbPool.listFiles(smbConfig(source), path).map {
            FileEntry(it.name, it.path, it.isDirectory, it.size, it.lastModified)
        } to null
        SourceType.EMBY -> listEmby(source, path, start)
        SourceType.PLEX -> listPlex(source, path, start)
        else -> {
            // A source type without a provider throws IllegalStateException, which browserErrorOf
            // maps to Unknown.
            val provider = cloudDriveProviderRegistry.forSource(source) ?: throw IllegalStateException("Unsupported source type: ${source.type}")
            // The root "/" is passed as null. Every listing call passes false for the third
            // argument.
            provider.listFiles(source, path.takeUnless { it == "/" }, false).getOrThrow().map {
                // Guangya and 123pan folders are addressed by id, Baidu folders by path.
                val locator = if (source.type == SourceType.BAIDUPAN) it.path else it.fileId
                // The media id the drive's scanner stores: BaiduPanScanner's, or the playback URI's scheme and
                // file id (Pan123ScannerAdapter's canonical path, GuangYaPanScanner's guangya://{fileId}).
                val mediaId = if (source.type == SourceType.BAIDUPAN) "baidu://${it.fileId}${it.path}"
                    else provider.buildPlaybackUri(source.id, it).let { uri -> CloudDriveUri.canonicalPath(Uri.parse(uri)) ?: uri }
                // The display path is the locator, and id holds the media id the player and
                // scanners use.
                FileEntry(it.name, locator, it.isDirectory, it.size, it.lastModified, it.thumbnailUrl, id = mediaId)
            } to null
        }
    }

    /**
     * An Emby listing: the source root ("/") lists the server's libraries as emby://{sourceId}/{id};
     * a folder's path adds each item's id to its own, the last id being the folder listed. A movie,
     * series or episode opens its detail page, so only the folder kinds walk on.
     */
    private suspend fun listEmby(source: MediaSourceEntity, path: String, start: Int): Pair<List<FileEntry>, Int?> {
        // The user id comes from the stored credentials JSON, ignoring extra keys. Missing
        // credentials throw TokenExpiredException, which shows as LoginExpired.
        val userId = Json { ignoreUnknownKeys = true }
            .decodeFromString(EmbyCredentials.serializer(), source.credentials ?: throw TokenExpiredException("Credentials is empty")).userId
        // A blank stored token is treated like an expired login.
        val token = credentialsRepository.getPassword(source.id).takeIf { it.isNotBlank() } ?: throw TokenExpiredException("Token lost")
        val client = embyApiClientFactory(source.baseUrl, token, source.id)
        val parentId = path.removePrefix("emby://").split('/').filter { it.isNotEmpty() }.drop(1).lastOrNull()
            ?: return client.getUserViews(userId).map {
                FileEntry(it.name, "emby://${source.id}/${it.id}", true, thumbnailUrl = it.imageUrl, mediaType = it.collectionType, id = it.id)
            } to null
        // Each page holds up to EMBY_PAGE_SIZE items from start, along with the server's total.
        val (items, total) = client.getItemsWithTotalCount(userId, parentId, false, start, EMBY_PAGE_SIZE)
        return items.mapNotNull { item ->
            val id = item.id ?: return@mapNotNull null
            FileEntry(
                item.name.orEmpty(), "${path.trimEnd('/')}/$id", item.type in EmbyMediaType.DIRECTORY_TYPES - EmbyMediaType.SERIES,
                thumbnailUrl = client.getBestImageUrl(item), mediaType = item.type, id = id,
            )
        } to total
    }

    /**
     * A Plex listing: the source root ("/") lists the server's sections as plex://{sourceId}/{key}
     * (a section opened from the home tab lists its items there); a section lists its items, a
     * show or season its children, each as plex://{sourceId}/metadata/{ratingKey}. A movie or
     * episode opens its detail page, so only shows and seasons walk on.
     */
    private suspend fun listPlex(source: MediaSourceEntity, path: String, start: Int): Pair<List<FileEntry>, Int?> {
        // A new API client is built for every listing call.
        val api = plexSessionClientFactory(source.baseUrl, source.id)
        val keys = path.removePrefix("plex://").split('/').filter { it.isNotEmpty() }.drop(1)
        // At the root, a non-blank categoryId stands in for the section key; only without one are
        // the sections themselves listed.
        val sectionKey = keys.firstOrNull() ?: categoryId?.takeIf { it.isNotBlank() }
            ?: return api.getLibrarySections().getOrThrow().map {
                FileEntry(it.title.orEmpty(), "plex://${source.id}/${it.key}", true, id = it.key.orEmpty())
            } to null
        // Children of a show or season are fetched unpaged (total null). Section items come in
        // pages of PLEX_PAGE_SIZE with the section's total size.
        val (items, total) = if (sectionKey == "metadata") api.getChildren(keys[1]).getOrThrow() to null
            else api.getLibraryItems(sectionKey, start = start, size = PLEX_PAGE_SIZE).getOrThrow().let { it.items to it.totalSize }
        return items.mapNotNull { item ->
            val ratingKey = item.ratingKey ?: return@mapNotNull null
            FileEntry(
                item.title.orEmpty(), "plex://${source.id}/metadata/$ratingKey", item.type == "show" || item.type == "season",
                thumbnailUrl = api.getPosterUrl(item), mediaType = item.type, id = ratingKey,
            )
        } to total
    }

    /** The share and account of an SMB source (smb://host:port/share and its stored login). */
    private fun smbConfig(source: MediaSourceEntity): SmbConfig {
        val uri = Uri.parse(source.baseUrl)
        val creds = credentialsRepository.getSmbCredentials(source.id)
            ?: throw SmbException.AuthenticationFailed("Credentials not found for source: ${source.id}")
        val share = uri.pathSegments.firstOrNull() ?: throw SmbException.ShareNotFound("Missing share name in ${source.baseUrl}")
        // Uri reports -1 when no port is given, so the standard SMB port 445 applies.
        return SmbConfig(uri.host.orEmpty(), uri.port.takeIf { it > 0 } ?: 445, share, creds.username, creds.password, creds.domain)
    }

    /** What a failed listing shows: the kind of failure, or the message of an unforeseen one. */
    private fun browserErrorOf(e: Exception): BrowserError = when (e) {
        is NoSuchElementException -> BrowserError.SourceNotExist
        is TokenExpiredException, is SmbException.AuthenticationFailed -> BrowserError.LoginExpired
        is UnknownHostException -> BrowserError.NetworkUnavailable
        is SocketTimeoutException -> BrowserError.NetworkTimeout
        is ConnectException, is SmbException -> BrowserError.ConnectionFailed
        is java.io.IOException -> BrowserError.LoadFailed
        else -> BrowserError.Unknown(e.message ?: e.javaClass.simpleName)
    }

    /** A WebDAV path relative to the source's base URL ("/dav/Movies" under ".../dav" gives "Movies"). */
    private fun relativeWebDavPath(baseUrl: String, path: String): String {
        // Example: base ".../dav" and path "/dav/Movies" give "Movies". A path outside the base,
        // such as "/other/x", comes back trimmed as "other/x".
        val basePath = Uri.parse(baseUrl).path.orEmpty().trim('/')
        val folder = path.trim('/')
        return if (basePath.isNotEmpty() && (folder == basePath || folder.startsWith("$basePath/"))) {
            folder.removePrefix(basePath).trim('/')
        } else folder
    }

    /**
     * Files are always NONE. A folder is SELECTED when a scope matches its own locator. It is
     * INCLUDED when a scope covers the whole source, an ancestor path for path-based sources, or
     * any folder on the current breadcrumb.
     */
    private fun selectionOf(source: MediaSourceEntity, entry: FileEntry, scopes: List<ResourceLibraryScopeEntity>): FolderSelectionState {
        if (!entry.isDirectory) return FolderSelectionState.NONE
        if (scopes.any { sameLocator(source, it.locatorValue, entry.path) }) return FolderSelectionState.SELECTED
        val path = entry.path.trim('/')
        val included = scopes.any {
            val scope = it.locatorValue.trim('/')
            // An empty locator covers everything. Guangya and 123pan locators are ids, so a prefix
            // test means nothing there and only the breadcrumb test can mark inclusion.
            scope.isEmpty() || (source.type != SourceType.GUANGYAPAN && source.type != SourceType.PAN123 &&
                path.startsWith("$scope/"))
        } || _uiState.value.breadcrumbPath.any { crumb -> scopes.any { sameLocator(source, it.locatorValue, crumb) } }
        return if (included) FolderSelectionState.INCLUDED else FolderSelectionState.NONE
    }

    /**
     * Id-based drives compare trimmed ids. Path sources also turn backslashes into slashes, so
     * "\Movies\" matches "/Movies".
     */
    private fun sameLocator(source: MediaSourceEntity, a: String, b: String): Boolean =
        if (source.type == SourceType.GUANGYAPAN || source.type == SourceType.PAN123) a.trim().trim('/') == b.trim().trim('/')
        else a.replace('\\', '/').trim('/') == b.replace('\\', '/').trim('/')

    private companion object {
        // Page sizes for Emby's paged listings and for a Plex section's items; other hosts list a
        // folder in one call.
        const val EMBY_PAGE_SIZE = 100
        const val PLEX_PAGE_SIZE = 50
    }
}
