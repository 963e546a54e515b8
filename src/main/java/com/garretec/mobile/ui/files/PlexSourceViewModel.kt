/*
 * Drives adding or editing a Plex media source: a token from PIN polling or typed in by hand is
 * validated, servers are discovered and probed, and the chosen server is saved as a media source.
 * Progress is published through one MutableStateFlow. Its step moves through Discovering, then
 * ServerList or ManualServer, then Saving, and falls back to Idle on failure. The token, account
 * id and username captured during authorization live in mutable fields that saveSource and
 * syncTokenAcrossSources read later, so authorization has to happen before a server is saved. The
 * shown work runs on Dispatchers.IO inside viewModelScope.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.plex.PlexAuthError
import com.garretec.mobile.data.plex.PlexAuthRepository
import com.garretec.mobile.data.plex.PlexAuthResult
import com.garretec.mobile.data.plex.PlexCredentials
import com.garretec.mobile.data.plex.PlexDeviceInfo
import com.garretec.mobile.data.plex.PlexHeaderInterceptor
import com.garretec.mobile.data.plex.PlexPin
import com.garretec.mobile.data.plex.PlexServer
import com.garretec.mobile.data.plex.PlexServerInfo
import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import com.garretec.mobile.data.plex.discoverServers
import com.garretec.mobile.data.plex.selectBestConnection
import com.garretec.mobile.data.plex.validateManualServer
import com.garretec.mobile.data.plex.validateToken
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * The constructor is internal, so instances can only be built by code in the same module.
 */
class PlexSourceViewModel internal constructor(
    internal val mediaSourceRepository: MediaSourceRepository,
    private val credentialsRepository: NetworkCredentialsRepository,
    internal val authClient: PlexAuthRepository,
    private val serverDiscovery: PlexServer,
    private val deviceInfo: PlexDeviceInfo,
    private val headerInterceptor: PlexHeaderInterceptor,
    private val authNotifier: PlexTokenInvalidNotifier,
    private val featureGate: FeatureGate
) : ViewModel() {

    /**
     * Holds the whole screen state; uiState exposes it read-only, while internal access lets
     * same-module helpers write it.
     */
    internal val _uiState = MutableStateFlow(AddPlexSourceUiState())
    val uiState: StateFlow<AddPlexSourceUiState> = _uiState.asStateFlow()

    /**
     * ignoreUnknownKeys lets stored credential JSON with extra fields still decode into
     * PlexCredentials, and encodeDefaults writes properties left at their defaults, so the saved
     * JSON always lists every field.
     */
    internal val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /** 当前正在授权的 token（成功后复用） */
    internal var currentAuthToken: String = ""
    /** 当前授权用户的 accountId */
    internal var currentAccountId: String = ""
    /** 当前授权用户名 */
    internal var currentUsername: String = ""

    /** 轮询任务（用于取消） */
    private var pollJob: Job? = null

    // ─────────────────────────────────────────────────────────────────
    // 流程 1：HTTP/PIN 授权
    // ─────────────────────────────────────────────────────────────────

    /**
     * 取消旧的轮询任务，并在 viewModelScope 内轮询该 PIN 的授权状态。
     */
    internal fun startPolling(pin: PlexPin) {
        // Cancelling first keeps at most one poll running, so a repeat call such as the one from
        // confirmManualAuth replaces the earlier poll instead of running beside it.
        pollJob?.cancel()
        pollJob = viewModelScope.launch(Dispatchers.IO) {
            // On success the three fields are stored before validation, so saveSource still has
            // the token even if validateToken later fails; Failed drops back to Idle with a
            // message, and Cancelled leaves the state untouched.
            when (val result = authClient.pollForAuth(pin)) {
                is PlexAuthResult.Success -> {
                    currentAuthToken = result.authToken
                    currentAccountId = result.accountId
                    currentUsername = result.username
                    validateTokenAndDiscover(result.authToken)
                }
                is PlexAuthResult.Failed -> _uiState.update {
                    it.copy(step = PlexAuthStep.Idle, error = errorMessage(result.error))
                }
                PlexAuthResult.Cancelled -> Unit
            }
        }
    }

    /** 创建 PIN 并开始轮询（[StartPinLoginCoroutine]）。 */
    fun startPlexAuth(context: Context) {
        // PIN creation and the start of polling are delegated to StartPinLoginCoroutine, which is
        // called with this coroutine's scope.
        viewModelScope.launch(Dispatchers.IO) { StartPinLoginCoroutine(this@PlexSourceViewModel)(this) }
    }

    /** 用户表示已在授权页完成登录：立即重新查询当前 PIN。 */
    fun confirmManualAuth() {
        (_uiState.value.step as? PlexAuthStep.PinCreated)?.let { startPolling(it.pin) }
    }

    /** 手动 Token 授权（[submitPlexAuth]）。 */
    fun authWithToken(token: String) {
        viewModelScope.launch(Dispatchers.IO) { submitPlexAuth(token) }
    }

    /** 保存所选服务器（[SaveServerSuspendLambda] 的保存）。 */
    fun selectServer(server: PlexServerInfo) {
        // A null uri on the chosen connection becomes an empty serverUrl; the non-null uris of all
        // connections are kept, and the empty displayName makes saveSource use the server name.
        viewModelScope.launch(Dispatchers.IO) {
            saveSource(
                serverUrl = server.connection.uri ?: "",
                serverName = server.name,
                machineId = server.machineIdentifier,
                connections = server.allConnections.mapNotNull { it.uri },
                displayName = ""
            )
        }
    }

    /** 用户取消 PIN 等待 */
    fun cancelPollingAndReset() {
        // Cancelling the poll job before the reset stops the running poll coroutine, so it does
        // not carry on after the user backed out.
        pollJob?.cancel()
        _uiState.update { it.copy(step = PlexAuthStep.Idle, error = null) }
    }

    // ─────────────────────────────────────────────────────────────────
    // 流程 2：手动粘贴 token
    // ─────────────────────────────────────────────────────────────────

    fun setRetryStep() {
        // Switches the screen to the paste-token step and clears any error shown.
        _uiState.update { it.copy(step = PlexAuthStep.ManualToken, error = null) }
    }

    // ─────────────────────────────────────────────────────────────────
    // 共用内部方法
    // ─────────────────────────────────────────────────────────────────

    /**
     * 验证 token（获取用户信息）并尝试自动发现服务器。
     *
     * 获取用户信息失败时保留 token，仍继续发现服务器。
     */
    private suspend fun validateTokenAndDiscover(token: String) {
        // A Failed lookup does not stop the flow: the token is kept and discovery still runs, and
        // only the account id and username keep their earlier values.
        when (val result = authClient.validateToken(token)) {
            is PlexAuthResult.Success -> {
                currentAccountId = result.accountId
                currentUsername = result.username
                discoverServers(token)
            }
            is PlexAuthResult.Failed -> {
                Timber.w("[PlexAuth] validateTokenForUserInfo failed, keep token and continue discovery: error=${result.error}, tokenLen=${token.length}")
                discoverServers(token)
            }
            // Cancelled neither discovers servers nor changes the state.
            PlexAuthResult.Cancelled -> Unit
        }
    }

    suspend fun checkSourceLimit(): Boolean {
        // The value returned by clearMediaSources is what the gate receives as currentSourceCount.
        val currentCount = mediaSourceRepository.clearMediaSources()
        val result = featureGate.check(
            featureKey = "source_add_limit",
            featureName = "添加文件源",
            context = mapOf(
                "currentSourceCount" to currentCount,
                "sourceType" to "PLEX"
            )
        )
        // On refusal the screen goes to Idle with the blocked message, and the whole gate result
        // is kept in membershipBlock; clearError later resets only that field.
        if (!result.allowed) {
            _uiState.update {
                it.copy(
                    step = PlexAuthStep.Idle,
                    isLoading = false,
                    error = result.blockedMessage,
                    membershipBlock = result
                )
            }
            return false
        }
        return true
    }

    // ─────────────────────────────────────────────────────────────────
    // 服务器选择
    // ─────────────────────────────────────────────────────────────────

    /** 自动发现服务器失败后，切换到手动输入服务器视图 */
    private fun fallbackToManualServer(message: String) {
        // Logs only the token length, never the token.
        Timber.i("[PlexAuth] fallbackToManualServer: username=$currentUsername, tokenLen=${currentAuthToken.length}")
        // plexUsername is set only when a username is known; a blank one becomes null.
        _uiState.update {
            it.copy(
                step = PlexAuthStep.ManualServer,
                error = message,
                plexUsername = currentUsername.takeIf { value -> value.isNotBlank() }
            )
        }
    }

    /**
     * 验证手动输入的服务器地址 + token，成功后保存数据源。
     */
    internal suspend fun validateManualServer(serverUrl: String, displayName: String) {
        val normalizedUrl = serverUrl.trim().trimEnd('/')
        _uiState.update { it.copy(step = PlexAuthStep.Discovering, error = null) }

        // When serverInfo is null, the second element of the pair carries the error shown to the
        // user.
        val (serverInfo, error) = serverDiscovery.validateManualServer(normalizedUrl, currentAuthToken)

        if (serverInfo == null) {
            // 手动输入 URL 无效时停留在 ManualServer 步骤，等待用户重新输入
            _uiState.update { it.copy(step = PlexAuthStep.ManualServer, error = error) }
            return
        }

            // Only the normalized URL is stored as a connection, whereas selectServer keeps every
            // discovered uri.
            saveSource(
            serverUrl = normalizedUrl,
            serverName = serverInfo.name,
            machineId = serverInfo.machineIdentifier,
            connections = listOf(normalizedUrl),
            displayName = displayName
        )
    }

    fun connectManualServer(serverUrl: String, displayName: String) {
        // The HTTP warning flag is cleared at once on the calling thread, before validation starts
        // on IO.
        _uiState.update { it.copy(showHttpWarning = false) }
        viewModelScope.launch(Dispatchers.IO) {
            validateManualServer(serverUrl, displayName)
        }
    }

    /**
     * 使用已获取的 token 发现服务器。
     */
    private suspend fun discoverServers(token: String) {
        _uiState.update { it.copy(step = PlexAuthStep.Discovering, error = null) }

        // A null list and an empty list are both treated as finding nothing.
        val (servers, discoverError) = serverDiscovery.discoverServers(token)

        if (servers == null || servers.isEmpty()) {
            // errorMessage(null) returns "未知错误", so the default text after ?: is used only when
            // errorMessage itself yields null, which happens for an UnknownError whose message is
            // null.
            val reason = errorMessage(discoverError) ?: "未发现可访问的 Plex 服务器"
            Timber.w("[PlexAuth] discoverServers: no servers, fallback to manual, reason=$reason")
            fallbackToManualServer("$reason\n\n自动发现未找到可访问服务器，请手动输入服务器地址（token 已就绪）")
            return
        }

        // 单个服务器也需验证连通性，失败时回到手动输入。
        if (servers.size == 1) {
            val resource = servers.single()
            // A single server is still probed, so a server whose connections all fail is never
            // offered; a null result sends the user to manual entry.
            val probed = serverDiscovery.selectBestConnection(viewModelScope, resource, token)
            if (probed != null) {
                _uiState.update { it.copy(step = PlexAuthStep.ServerList(listOf(probed))) }
                return
            }
            Timber.w("[PlexAuth] discoverServers: all connections unreachable for ${resource.name}, fallback to manual")
            fallbackToManualServer("服务器「${resource.name}」自动连接失败（证书不受信或网络不可达），请手动输入服务器地址（token 已就绪）")
            return
        }

        // Servers are probed one after another and each result is awaited; servers that fail are
        // dropped silently, so the list can end up shorter than the discovered list.
        val probedList = mutableListOf<PlexServerInfo>()
        for (resource in servers) {
            val probed = serverDiscovery.selectBestConnection(viewModelScope, resource, token)
            if (probed != null) probedList.add(probed)
        }

        // Manual entry is offered here only when every server's probe failed.
        if (probedList.isEmpty()) {
            Timber.w("[PlexAuth] discoverServers: all servers unreachable, fallback to manual")
            fallbackToManualServer("所有服务器自动连接失败（证书不受信或网络不可达），请手动输入服务器地址（token 已就绪）")
            return
        }

        _uiState.update { it.copy(step = PlexAuthStep.ServerList(probedList)) }
    }

    /**
     * 清除会员限制提示。
     */
    fun clearError() {
        // Only membershipBlock is cleared; the error text set alongside it remains.
        _uiState.update { it.copy(membershipBlock = null) }
    }

    fun clearState() {
        // Resets saveSuccess so the flag does not stay true after a save.
        _uiState.update { it.copy(saveSuccess = false) }
    }

    private suspend fun saveSource(
        serverUrl: String,
        serverName: String,
        machineId: String,
        connections: List<String>,
        displayName: String
    ) {
        // Saving is published before the limit check, so a refusal from checkSourceLimit replaces
        // it with Idle.
        _uiState.update { it.copy(step = PlexAuthStep.Saving, isLoading = true, error = null) }
        try {
            val editData = _uiState.value.editData
            // The limit is checked only when adding; in edit mode (editData set) the check is
            // skipped.
            if (editData == null && !checkSourceLimit()) {
                return
            }

            // 查找同一 machineIdentifier 的旧源
            val existingEntries = mediaSourceRepository.deleteMediaSource("PLEX")
            // Credentials that are missing or fail to decode give a null machine id and never
            // match. A matching machineIdentifier counts as a duplicate unless it belongs to the
            // source being edited, so re-saving the edited source itself goes through.
            val sameServer = existingEntries.find { source ->
                val existingMachineId = source.credentials?.let {
                    runCatching { json.decodeFromString<PlexCredentials>(it) }.getOrNull()
                }?.machineIdentifier
                existingMachineId == machineId && source.id != editData?.sourceId
            }
            if (sameServer != null) {
                _uiState.update {
                    it.copy(
                        step = PlexAuthStep.Idle,
                        isLoading = false,
                        error = "服务器「$serverName」已添加，是否重新授权？请编辑已有源。"
                    )
                }
                return
            }

            // Editing keeps the existing source id; adding generates a random UUID.
            val sourceId = editData?.sourceId ?: UUID.randomUUID().toString()
            // Only an empty displayName falls back to serverName; a name made of spaces is kept as
            // typed.
            val finalName = displayName.ifEmpty { serverName }

            // A blank username is stored as "plexuser" and a blank account id as null; a null
            // accountId never equals the non-blank id that syncTokenAcrossSources matches, so such
            // a source is never synced. The token itself is not part of this JSON.
            val creds = PlexCredentials(
                username = currentUsername.ifBlank { "plexuser" },
                accountId = currentAccountId.ifBlank { null },
                serverName = serverName,
                machineIdentifier = machineId,
                clientIdentifier = deviceInfo.clientIdentifier,
                connections = connections,
                lastAuthorizedAt = System.currentTimeMillis()
            )
            val credentialsJsonStr = json.encodeToString(creds)

            // The stored entity is looked up only in edit mode. If the edited id is no longer
            // found, a new entity is built with that same id and saved as a new source with a
            // scan.
            val existing = if (editData != null) {
                mediaSourceRepository.getSourceById(editData.sourceId)
            } else {
                null
            }
            val entity = if (existing != null) {
                // copy keeps the other stored fields of the entity and overwrites only these.
                existing.copy(
                    name = finalName,
                    type = SourceType.PLEX,
                    baseUrl = serverUrl,
                    normalizedPath = "/",
                    credentials = credentialsJsonStr
                )
            } else {
                MediaSourceEntity(
                    id = sourceId,
                    name = finalName,
                    type = SourceType.PLEX,
                    baseUrl = serverUrl,
                    normalizedPath = "/",
                    credentials = credentialsJsonStr
                )
            }
            if (existing == null) {
                mediaSourceRepository.saveMediaSource(entity, startScan = true)
            } else {
                mediaSourceRepository.updateMediaSource(entity)
            }

            // The token is stored as the password for this source id, apart from the entity's JSON
            // credentials.
            credentialsRepository.saveCredentials(sourceId, currentUsername, currentAuthToken)

            // Runs after this source is written, so other sources of the same account receive the
            // new token too.
            syncTokenAcrossSources(accountId = currentAccountId, authToken = currentAuthToken)

            // The interceptor's cache is invalidated only after the new token has been stored.
            headerInterceptor.invalidateCache()

            Timber.i("[PlexAuth] source saved: name=$finalName, id=$sourceId, machineId=$machineId")
            _uiState.update { it.copy(isLoading = false, saveSuccess = true) }
        } catch (e: Exception) {
            Timber.e(e, "[PlexAuth] saveSource failed")
            _uiState.update {
                it.copy(
                    step = PlexAuthStep.Idle,
                    isLoading = false,
                    error = e.message ?: "保存失败"
                )
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // 多源同步
    // ─────────────────────────────────────────────────────────────────

    /**
     * 将新 token 同步到同一 accountId 的其他 Plex 源。
     *
     * 规则：
     * - 同 accountId 的源：无感更新 token（不弹对话框）
     * - 当前正在编辑的源不重复写入
     */
    private suspend fun syncTokenAcrossSources(accountId: String, authToken: String) {
        // Without an account id no source can be matched, so the sync is skipped.
        if (accountId.isBlank()) return
        try {
            // Same lookup as in saveSource; each entry is checked for a matching accountId.
            val allPlexSources = mediaSourceRepository.deleteMediaSource("PLEX")
            for (source in allPlexSources) {
                val sourceCreds = source.credentials?.let {
                    // Sources whose credentials are missing or cannot be decoded are skipped.
                    runCatching { json.decodeFromString<PlexCredentials>(it) }.getOrNull()
                } ?: continue

                // 只自动同步同一 accountId 的源
                if (sourceCreds.accountId != accountId) continue
                // 跳过自身（编辑模式下不重写自己）
                if (source.id == _uiState.value.editData?.sourceId) continue

                // 更新该源保存的 token（同账号无感）
                credentialsRepository.saveCredentials(
                    sourceId = source.id,
                    username = sourceCreds.username,
                    password = authToken
                )
                Timber.i("[PlexAuth] token synced to source: id=${source.id}, machineId=${sourceCreds.machineIdentifier}")
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so a sync error does not turn an already finished
            // save into a failed one in saveSource.
            Timber.e(e, "[PlexAuth] syncTokenAcrossSources failed (non-fatal)")
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // 错误辅助
    // ─────────────────────────────────────────────────────────────────

    internal fun errorMessage(e: PlexAuthError?): String? = when (e) {
        is PlexAuthError.InvalidPin     -> "Token 无效或已失效"
        is PlexAuthError.PinExpired     -> "PIN 已过期，请重试"
        is PlexAuthError.NetworkError   -> "网络错误：无法连接 plex.tv（国内网络可能不可达，请尝试手动输入 Token）"
        is PlexAuthError.RateLimited    -> "请求过于频繁，请稍后重试"
        is PlexAuthError.ServerError    -> "服务器错误 (${e.code})：${e.message}"
        is PlexAuthError.UnknownError   -> e.message
        // A null error maps to a generic text, while UnknownError passes through its own message,
        // which may be null.
        null                            -> "未知错误"
    }
}
