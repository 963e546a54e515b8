package com.garretec.mobile.ui.files

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.scanner.MediaScopeRepository
import com.garretec.tv.data.scanner.SourceScanLocks
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

/**
 * The file browser and folder picker of one source (route file_browser/{sourceId}): lists a
 * WebDAV, SMB or cloud-drive folder, walks into folders and back, and marks each folder as a
 * chosen scan scope (SELECTED), inside one (INCLUDED) or neither; picking a folder adds or
 * removes its scope.
 */
class FileBrowserViewModel(
    val sourceId: String,
    internal val mediaSourceRepository: MediaSourceRepository,
    private val credentialsRepository: NetworkCredentialsRepository,
    private val webDavClient: WebDavClient,
    private val smbConnectionPool: SmbConnectionPool,
    private val smbConfigResolver: SmbConfigResolver,
    private val cloudDriveProviders: CloudDriveProviderRegistry,
    internal val mediaScopeRepository: MediaScopeRepository,
    internal val scanLocks: SourceScanLocks,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(FileBrowserUiState())
    val uiState: StateFlow<FileBrowserUiState> = _uiState.asStateFlow()

    private var source: MediaSourceEntity? = null

    init {
        loadFolder("/", null, emptyList())
    }

    /** Lists [path] (a folder id for Guangya and 123pan), replacing the current listing. */
    fun loadFolder(path: String, name: String?, breadcrumb: List<String>) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val source = source ?: mediaSourceRepository.getSourceById(sourceId)?.also { source = it }
                    ?: throw IllegalStateException("Source not found: $sourceId")
                val scopes = mediaScopeRepository.getScopesBySourceId(sourceId)
                val items = listFolder(source, path).map { it.copy(folderSelection = selectionOf(source, it, scopes)) }
                    .sortedWith(compareBy<FileEntry> { !it.isDirectory }.thenBy { it.name.lowercase() })
                _uiState.update {
                    it.copy(
                        sourceName = source.name,
                        sourceType = source.type,
                        currentPath = path,
                        currentFolderName = name,
                        breadcrumbPath = breadcrumb,
                        items = items,
                        totalCount = items.size,
                        scanScopes = scopes,
                        isLoading = false,
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "📁 [Browse] list failed sourceId=%s path=%s", sourceId, path)
                _uiState.update { it.copy(isLoading = false, error = SourceConnectionState.Unknown(e.message ?: "连接失败")) }
            }
        }
    }

    fun reloadFolder(path: String, name: String?, breadcrumb: List<String>) = loadFolder(path, name, breadcrumb)

    fun openFolder(folder: FileEntry) {
        if (!folder.isDirectory) return
        loadFolder(folder.path, folder.name, _uiState.value.breadcrumbPath + folder.path)
    }

    fun navigateInto(folder: FileEntry) = openFolder(folder)

    /** Goes back one folder; false at the source root. */
    fun navigateUp(): Boolean {
        val trail = _uiState.value.breadcrumbPath
        if (trail.isEmpty()) return false
        val parent = trail.dropLast(1)
        val parentPath = parent.lastOrNull() ?: "/"
        loadFolder(parentPath, _uiState.value.items.firstOrNull { it.path == parentPath }?.name, parent)
        return true
    }

    /** Removes a scan scope (its media is hidden) and reloads the listing. */
    fun clearScope(scopeId: String) {
        viewModelScope.launch { RemoveScopeCoroutine(this@FileBrowserViewModel, scopeId) }
    }

    init {
        // Picking is busy while the source is scanned (the picker's OK then waits).
        viewModelScope.launch {
            scanLocks.activeSourceIds.collect { ids -> _uiState.update { it.copy(isScopeScanBusy = sourceId in ids) } }
        }
    }

    /** The folder picker's tap: a chosen folder's scope is removed, any other folder becomes a scope. */
    fun toggleFolderScope(folder: FileEntry) {
        viewModelScope.launch {
            val source = source ?: return@launch
            try {
                scanLocks.runWhenIdle(source.id) {
                    when (folder.selectionState()) {
                        FolderSelectionState.SELECTED -> _uiState.value.scanScopes
                            .firstOrNull { sameLocator(source, it.locatorValue, folder.path) }
                            ?.let { mediaScopeRepository.removeScope(it.id) }
                        FolderSelectionState.INCLUDED -> throw IllegalStateException("该文件夹已被父范围包含，请先取消父范围")
                        FolderSelectionState.NONE -> mediaScopeRepository.insertScope(source, folder.path, folder.path, folder.name)
                    }
                }
                val state = _uiState.value
                reloadFolder(state.currentPath, state.currentFolderName, state.breadcrumbPath)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "[Scope] folder action failed sourceId=%s path=%s", source.id, folder.path)
                _uiState.update { it.copy(scopeScanMessage = e.message ?: "范围操作失败，请重试") }
            }
        }
    }

    private suspend fun listFolder(source: MediaSourceEntity, path: String): List<FileEntry> = when (source.type) {
        SourceType.WEBDAV -> {
            val creds = source.credentials?.let { JSONObject(it) }
            val username = creds?.optString("username").orEmpty()
            // Only "secure" credentials keep the password in the credential store.
            val password = if (creds?.optString("secure") == "true") credentialsRepository.getPassword(source.id)
                else creds?.optString("password").orEmpty()
            webDavClient.testConnection(ServerConfig(source.baseUrl, username, password))
            webDavClient.headRequest(relativeWebDavPath(source.baseUrl, path)).map {
                FileEntry(it.name, it.path, it.isDirectory, it.size, it.lastModified)
            }
        }
        SourceType.SMB -> {
            val config = smbConfigResolver.resolveFromUri(
                Uri.parse(source.baseUrl).buildUpon().appendQueryParameter("sourceId", source.id).build()
            )
            smbConnectionPool.listFiles(config, path).map { FileEntry(it.name, it.path, it.isDirectory, it.size, it.lastModified) }
        }
        else -> {
            val provider = cloudDriveProviders.forSource(source) ?: throw IllegalStateException("Unsupported source type: ${source.type}")
            provider.listFiles(source, path.takeUnless { it == "/" }, false).getOrThrow().map {
                // Guangya and 123pan folders are addressed by id, Baidu folders by path.
                val locator = if (source.type == SourceType.BAIDUPAN) it.path else it.fileId
                FileEntry(it.name, locator, it.isDirectory, it.size, it.lastModified, it.thumbnailUrl)
            }
        }
    }

    /** A WebDAV listing path relative to the source's base URL ("/dav/Movies" under ".../dav" gives "Movies"). */
    private fun relativeWebDavPath(baseUrl: String, path: String): String {
        val basePath = Uri.parse(baseUrl).path.orEmpty().trim('/')
        val folder = path.trim('/')
        return if (basePath.isNotEmpty() && (folder == basePath || folder.startsWith("$basePath/"))) {
            folder.removePrefix(basePath).trim('/')
        } else folder
    }

    private fun selectionOf(source: MediaSourceEntity, entry: FileEntry, scopes: List<ResourceLibraryScopeEntity>): FolderSelectionState {
        if (!entry.isDirectory) return FolderSelectionState.NONE
        if (scopes.any { sameLocator(source, it.locatorValue, entry.path) }) return FolderSelectionState.SELECTED
        val path = entry.path.trim('/')
        val included = scopes.any {
            val scope = it.locatorValue.trim('/')
            scope.isEmpty() || (source.type != SourceType.GUANGYAPAN && source.type != SourceType.PAN123 &&
                path.startsWith("$scope/"))
        } || _uiState.value.breadcrumbPath.any { crumb -> scopes.any { sameLocator(source, it.locatorValue, crumb) } }
        return if (included) FolderSelectionState.INCLUDED else FolderSelectionState.NONE
    }

    private fun sameLocator(source: MediaSourceEntity, a: String, b: String): Boolean =
        if (source.type == SourceType.GUANGYAPAN || source.type == SourceType.PAN123) a.trim().trim('/') == b.trim().trim('/')
        else a.replace('\\', '/').trim('/') == b.replace('\\', '/').trim('/')
}
