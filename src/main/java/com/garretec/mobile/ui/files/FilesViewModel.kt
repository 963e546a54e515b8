/*
 * Holds the state of the Files tab and publishes it through one StateFlow of FilesUiState: the
 * media sources, per-source scan and scrape progress, the add sheet and delete confirmation, and
 * the 123 cloud drive OAuth bind flow. Scans run as jobs kept per source id. A finished scan
 * replaces the source's state with a scraping state and then starts a progress monitor job. The
 * bind flow first checks the Garretec session, then creates an OAuth session and hands its state
 * string to a separate polling job. Scan and bind requests are dropped while a matching job is
 * still active, and every job runs in viewModelScope.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.garretec.AuthRecoveryRequiredException
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScrapePhase
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.SourceScanLocks
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.data.scraper.WebDavScanner
import com.garretec.tv.domain.usecase.Pan123BindUseCase
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

/**
 * Collaborators marked internal are visible across the module, including to the helper objects
 * that receive this instance, such as BackgroundScanRunner and ScrapeProgressMonitor.
 */
class FilesViewModel(
    internal val mediaSourceRepository: MediaSourceRepository,
    internal val networkCredentialsRepository: NetworkCredentialsRepository,
    private val webDavScanner: WebDavScanner,
    private val smbScanner: SmbScanner,
    private val smbConfigResolver: SmbConfigResolver,
    internal val localMediaRepository: LocalMediaRepository,
    internal val tmdbScraper: MediaScraper,
    private val baiduPanScanner: BaiduPanScanner,
    private val guangYaPanScanner: GuangYaPanScanner,
    private val featureGate: FeatureGate,
    private val garretecAuthRepository: GarretecAuthRepository,
    private val pan123BindUseCase: Pan123BindUseCase,
    private val pan123ScannerAdapter: Pan123ScannerAdapter,
    internal val pan123Repository: Pan123Repository,
    internal val scopedScanRunner: MediaScanCoordinator,
    internal val scanGate: SourceScanLocks
) : ViewModel() {

    /**
     * Runs the preflight and OAuth session creation. It is not reset when it finishes normally, so
     * checks read isActive rather than testing for null.
     */
    private var pan123BindJob: Job? = null
    /**
     * Polls for the bind result. It is replaced by every startPan123Polling call and reset by
     * cancelPan123Bind and onPan123WebAuthFailed.
     */
    private var pan123PollingJob: Job? = null

    /**
     * These maps are keyed by source id. Each holds the running job of one kind for that source.
     */
    private val scanJobs = ConcurrentHashMap<String, Job>()
    /**
     * Written only by startScrapeJob. A finished entry stays in the map until a later call for the
     * same source replaces it.
     */
    internal val scrapeJobs = ConcurrentHashMap<String, Job>()
    /**
     * Written only by startScrapeProgressJob, under the same replace-on-next-call rule as
     * scrapeJobs.
     */
    internal val scrapeProgressJobs = ConcurrentHashMap<String, Job>()

    /**
     * Internal rather than private, so code in the module that holds this instance can write it
     * directly. The UI gets the read-only uiState.
     */
    internal val _uiState = MutableStateFlow(FilesUiState())
    /**
     * Only logged. The bind outcome still comes from the polling job, which keeps running.
     */
    fun onPan123WebAuthReturned(callbackUrl: String?) {
        Timber.i("[Pan123][FilesVM] embedded Web auth returned; keep polling callback=%s", callbackUrl)
    }

    /**
     * The reported error text becomes pan123BindError, and isPan123BindRequiresLogin is always
     * cleared, so a failure here never asks for login.
     */
    fun onPan123WebAuthFailed(error: String, callbackUrl: String?) {
        Timber.e("[Pan123][FilesVM] embedded Web auth failed error=%s callback=%s", error, callbackUrl)
        // Both jobs are cancelled and the OAuth URL and state are cleared, so the flow stops and
        // the UI drops the auth page.
        pan123PollingJob?.cancel()
        pan123PollingJob = null
        pan123BindJob?.cancel()
        pan123BindJob = null
        _uiState.update {
            it.copy(
                pan123OAuthUrl = null,
                pan123OAuthState = null,
                isBindingPan123 = false,
                isPollingPan123 = false,
                isPan123BindRequiresLogin = false,
                pan123BindError = error
            )
        }
    }
    
    /**
     * Keyed by source id like the job maps. Nothing in this class touches it after creation, so
     * its entries last as long as the ViewModel.
     */
    internal val reasoningDeferralRounds = ConcurrentHashMap<String, Int>()
    
    /**
     * Every write goes through _uiState.update, which applies each change atomically even when
     * scan, scrape and bind jobs update at the same time.
     */
    val uiState: StateFlow<FilesUiState> = _uiState.asStateFlow()
    
    /**
     * loadSources only launches a coroutine, so the scan gate collector below starts without
     * waiting for the sources to load.
     */
    init {
        loadSources()
        // Observe the scan gate's active sources
        viewModelScope.launch {
            // Collection lives as long as viewModelScope, so activeSourceIds tracks the scan gate
            // until the ViewModel is cleared.
            scanGate.activeSourceIds.collect { ids ->
                _uiState.update { it.copy(activeSourceIds = ids) }
            }
        }
    }

    /**
     * Besides HTTP 401 and 403, the message text is checked, so exceptions without an HTTP code
     * can still be treated as an auth failure.
     */
    private fun isUnauthorized(e: Throwable): Boolean {
        // For example, an IOException whose message contains 401 counts as unauthorized, as does
        // any message containing unauthorized in any letter case. An HttpException with code 500
        // and neither text in its message does not count.
        return e is AuthRecoveryRequiredException ||
            (e is HttpException && (e.code() == 401 || e.code() == 403)) ||
            (e.message?.contains("401") == true) ||
            (e.message?.contains("Unauthorized", ignoreCase = true) == true)
    }

    /**
     * 123云盘绑定前预检：
     * 1) 优先使用本地 Garretec access token；
     * 2) 若未登录，则明确阻止继续绑定，要求当前设备先登录 Garretec；
     * 3) 若存在 token，则尝试刷新一次以确认会话可用。
     */
    private suspend fun preflightGarretecSession(): Boolean {
        val sessionSnapshot = garretecAuthRepository.debugSessionSnapshot()
        val usableSession = garretecAuthRepository.hasUsableSession()
        val recoverableSession = garretecAuthRepository.hasRecoverableSession()
        Timber.i(
            "[Pan123][Auth] preflight start snapshot=%s usable=%s recoverable=%s",
            sessionSnapshot, usableSession, recoverableSession
        )

        // The session is queried again rather than reusing the values above, which are only used
        // for the log line.
        if (garretecAuthRepository.hasUsableSession()) {
            Timber.i("[Pan123][Auth] preflight success with existing Garretec access token")
            return true
        }

        if (!garretecAuthRepository.hasRecoverableSession()) {
            Timber.w(
                "[Pan123][Auth] preflight blocked: no recoverable Garretec session snapshot=%s",
                sessionSnapshot
            )
            // With nothing to recover, binding stops with requiresLogin true. The same call also
            // clears the binding flag, the OAuth URL and the state.
            setPan123Error(
                message = "为保障账号安全性，在绑定123云盘前，请先登录Railux账号",
                requiresLogin = true
            )
            return false
        }

        // The refresh is tried once, and its failure is returned as a Result rather than thrown,
        // so a network error ends in the retry message below.
        val refreshResult = garretecAuthRepository.recoverSessionIfNeeded()
        // Both conditions are required. A successful refresh that still leaves no usable session
        // falls through to the failure path.
        if (refreshResult.isSuccess && garretecAuthRepository.hasUsableSession()) {
            Timber.i(
                "[Pan123][Auth] preflight recovered Garretec session snapshot=%s",
                garretecAuthRepository.debugSessionSnapshot()
            )
            return true
        }

        // This is null when the refresh succeeded but still left no usable session. In that case
        // requiresLogin rests only on needsRelogin.
        val error = refreshResult.exceptionOrNull()
        // Login is demanded only for an explicit recovery exception or the repository's relogin
        // flag. Any other failure is treated as temporary, and the user is asked to retry.
        val requiresLogin = error is AuthRecoveryRequiredException || garretecAuthRepository.needsRelogin
        Timber.w(
            error,
            "[Pan123][Auth] preflight recovery failed requiresLogin=%s snapshot=%s",
            requiresLogin, garretecAuthRepository.debugSessionSnapshot()
        )
        setPan123Error(
            message = if (requiresLogin) "登录状态已失效，请重新登录后再绑定123云盘" else "Garretec 登录状态暂时无法恢复，请检查网络后重试",
            requiresLogin = requiresLogin
        )
        return false
    }
    
    /**
     * Launched without waiting, so the load is cancelled along with viewModelScope if the
     * ViewModel is cleared first.
     */
    private fun loadSources() {
        viewModelScope.launch { loadSourcesCoroutine() }
    }
    
    /** The Files tab's delete confirmation: closes the dialog and removes the source. */
    fun deleteSource(source: MediaSourceEntity) {
        // The confirmation is cleared before the removal is launched, so the dialog closes right
        // away, however long the deletion takes.
        _uiState.update { it.copy(sourceToDelete = null) }
        viewModelScope.launch { deleteSourceCoroutine(source) }
    }

    /** Rescans one scope of a source (the scope background scan), then watches its scrape. */
    suspend fun scanScope(source: MediaSourceEntity, scopeId: String) {
        // Runs in the caller's coroutine, with no scanJobs entry and no duplicate check, unlike
        // startScan.
        updateSourceState(source.id, ScanState(isScanning = true))
        // Each progress report switches to the main dispatcher before writing the source's state.
        val count = scopedScanRunner.scanScope(source, scopeId) { progress ->
            withContext(Dispatchers.Main) { updateSourceState(source.id, ScanState(isScanning = true, scannedCount = progress)) }
        }
        // The scrape total starts at the number of files this scope scan returned. Unlike
        // startScan, scrapePhase is not set here, so it takes ScanState's default.
        updateSourceState(source.id, ScanState(isDone = true, newCount = count, isScraping = true, totalCount = count))
        startScrapeProgressJob(source.id)
    }

    /**
     * The folder picker's OK: the chosen scopes of the source are scanned one by one in the
     * background (BackgroundScanRunner), each then watched while it is scraped.
     */
    fun scanChosenScopes(sourceId: String, scopeIds: List<String>) {
        viewModelScope.launch {
            // An unknown source id ends the launch with no state change and no error.
            val source = mediaSourceRepository.getSourceById(sourceId) ?: return@launch
            BackgroundScanRunner(source, scopeIds, this@FilesViewModel).run()
        }
    }

    /** A source card's scan: scans the source, or asks for its scopes first when it has none. */
    fun launchScopeChoice(source: MediaSourceEntity, onScopeChoiceRequired: (String) -> Unit) {
        // The helper is invoked with this launch's scope, so its work is cancelled together with
        // viewModelScope.
        viewModelScope.launch { ScrapeScopeChoiceCoroutine(this@FilesViewModel, source, onScopeChoiceRequired)(this) }
    }

    fun setSelectedSource(source: MediaSourceEntity) {
        _uiState.update { it.copy(selectedSource = source) }
    }
    
    fun clearSelectedSource() {
        _uiState.update { it.copy(selectedSource = null) }
    }
    
    fun setLoading(loading: Boolean) {
        _uiState.update { it.copy(isLoading = loading) }
    }

    /**
     * For example, a scan that finds 40 files sets isDone with newCount and totalCount 40, waits
     * one second, and then starts the progress monitor. A second call made during that scan
     * returns at the first check below.
     */
    fun startScan(source: MediaSourceEntity) {
        val existingJob = scanJobs[source.id]
        // Only a live job blocks a new scan, so a finished entry left in the map never blocks a
        // retry.
        if (existingJob != null && existingJob.isActive) {
            Timber.w("🔍 [SCAN] Source ${source.id} is already scanning, ignoring duplicate request")
            return
        }
        // A snapshot read outside update. For example, a state that is scraping 12 of 30 files
        // blocks the scan, while a scraping state left by a scan that found 0 files does not.
        val currentState = _uiState.value.scanStates[source.id]
        // A scrape state with a zero total does not block a new scan. Only a scrape with files
        // still counted against it does.
        if (currentState != null && currentState.isScraping && currentState.totalCount > 0) {
            Timber.w(
                "🔄 [SCRAPE_PROGRESS] Source ${source.id} is already scraping (${currentState.completedCount}/${currentState.totalCount}), ignoring duplicate scan request"
            )
            return
        }
        Timber.i("🔍 [SCAN] ===== 扫描开始 =====")
        Timber.i("🔍 [SCAN] Source ID: ${source.id}")
        Timber.i("🔍 [SCAN] Source Type: ${source.type}")
        // The stored job is what the duplicate check above reads on later calls for the same
        // source.
        scanJobs[source.id] = viewModelScope.launch {
            updateSourceState(source.id, ScanState(isScanning = true))
            try {
                // scanSource returns the number of files found, which is reported below as both
                // newCount and totalCount.
                val fileCount = scopedScanRunner.scanSource(source) { progress ->
                    withContext(Dispatchers.Main) {
                        updateSourceState(source.id, ScanState(isScanning = true, scannedCount = progress))
                    }
                }
                // This replaces the whole state for the source. The scraped count restarts at its
                // default, and the scrape total equals the number of scanned files.
                updateSourceState(
                    source.id,
                    ScanState(
                        isScanning = false,
                        isDone = true,
                        newCount = fileCount,
                        isScraping = true,
                        totalCount = fileCount,
                        scrapePhase = ScrapePhase.FAST
                    )
                )
                // If the scan is cancelled during this pause, the cancellation branch replaces the
                // completed state with one where isCompleted is false.
                delay(1000)
                startScrapeProgressJob(source.id)
                Timber.i("🔍 [SCAN] ===== 扫描结束，后台刮削已异步启动 =====")
            } catch (e: CancellationException) {
                Timber.i("🔍 [SCAN] Scan cancelled for source ${source.id}")
                // A fresh ScanState discards any progress or totals shown so far.
                updateSourceState(source.id, ScanState(isDone = false))
                // Rethrown so the coroutine ends as cancelled. This catch must stay above the
                // generic Exception catch, or cancellation would be reported as a scan failure.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "🔍 [SCAN] ❌ Scan failed for source ${source.id}: ${e.message}")
                // When the exception has no message, a generic network hint is shown instead.
                updateSourceState(source.id, ScanState(error = e.message ?: "扫描失败，请检查网络连接"))
            } finally {
                // Runs on success, failure and cancellation, so each source's entry is dropped
                // once its scan coroutine ends.
                scanJobs.remove(source.id)
            }
        }
    }
    
    /**
     * runReasoningPhase for the source runs inside viewModelScope, so the job ends when the
     * ViewModel is cleared.
     */
    internal fun startScrapeJob(sourceId: String) {
        // Any earlier job for the source is cancelled first, so at most one scrape job runs per
        // source.
        scrapeJobs[sourceId]?.cancel()
        scrapeJobs[sourceId] = viewModelScope.launch {
            runReasoningPhase(sourceId)
        }
    }
    
    /**
     * The monitor runs inside viewModelScope, so it ends when the ViewModel is cleared or when a
     * later call for the same source replaces it.
     */
    internal fun startScrapeProgressJob(sourceId: String) {
        // Any earlier monitor for the source is cancelled first, so at most one progress monitor
        // runs per source.
        scrapeProgressJobs[sourceId]?.cancel()
        scrapeProgressJobs[sourceId] = viewModelScope.launch {
            monitorScrapeProgress(sourceId)
        }
    }
    
    /**
     * Known names map to fixed uppercase names, and anything else is uppercased. For example,
     * "WebDav" becomes "WEBDAV" and "ftp" becomes "FTP".
     */
    private fun normalizeSourceType(type: String): String {
        // The match is made on the lowercased name, so "Pan123", "pan123" and "PAN123" all give
        // PAN123.
        return when (type.lowercase()) {
            "pan123" -> "PAN123"
            "webdav" -> "WEBDAV"
            "smb" -> "SMB"
            "baidupan" -> "BAIDUPAN"
            "guangyapan" -> "GUANGYAPAN"
            "emby" -> "EMBY"
            else -> type.uppercase()
        }
    }

    /** The add button of the Files tab opens the source type sheet. */
    fun showAddSheet() {
        _uiState.update { it.copy(showAddSheet = true) }
    }

    fun hideAddSheet() {
        _uiState.update { it.copy(showAddSheet = false) }
    }

    /** A source card's delete action asks for confirmation first. */
    fun requestDeleteSource(source: MediaSourceEntity) {
        _uiState.update { it.copy(sourceToDelete = source) }
    }

    /**
     * Clears only the pending confirmation. The source itself is left as it is.
     */
    fun cancelDeleteSource() {
        _uiState.update { it.copy(sourceToDelete = null) }
    }

    /**
     * Only membershipBlock is cleared. Scan and bind state stay as they are.
     */
    fun clearTransientFlags() {
        _uiState.update { it.copy(membershipBlock = null) }
    }
    
    /**
     * Clears the message and the login flag but leaves the OAuth URL, the state and the jobs
     * alone, so a running poll carries on.
     */
    fun clearPan123Error() {
        _uiState.update { it.copy(pan123BindError = null, isPan123BindRequiresLogin = false) }
    }
    
    private fun startPan123Polling(state: String) {
        // A new state string replaces the previous polling job instead of running alongside it.
        pan123PollingJob?.cancel()
        // The job lasts until pollPan123OAuth returns, or until cancelPan123Bind,
        // onPan123WebAuthFailed or a later startPan123Polling cancels it.
        pan123PollingJob = viewModelScope.launch {
            pollPan123OAuth(state)
        }
    }
    
    private suspend fun pollPan123OAuth(state: String) {
        // coroutineScope waits for everything the polling helper launches in the scope it is
        // given, so pan123PollingJob stays active until all of that work is done.
        coroutineScope { OAuthPollingCoroutine(this@FilesViewModel, state)(this) }
    }

    /**
     * Public entry: start binding PAN123
     */
    fun startBindPan123() {
        // 防止重复触发绑定请求——如果 OAuth 流程正在进行，拒绝新的绑定请求
        if (pan123BindJob?.isActive == true || pan123PollingJob?.isActive == true) {
            // Either an active bind job or an active polling job blocks a new bind, so one OAuth
            // flow runs at a time.
            Timber.w("[Pan123][FilesVM] bindPan123 already in progress, ignore duplicate trigger")
            return
        }

        // Fields left from the previous attempt are reset first, so a stale error, URL or success
        // flag never shows while the new attempt runs.
        pan123BindJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isBindingPan123 = true,
                    pan123BindError = null,
                    pan123OAuthUrl = null,
                    pan123OAuthState = null,
                    isPan123BindRequiresLogin = false,
                    isPan123BindJustSucceeded = false
                )
            }
            Timber.i("[Pan123][FilesVM] bindPan123 start")

            // On failure, preflight has already written the error state and cleared
            // isBindingPan123, so nothing more is needed here.
            if (!preflightGarretecSession()) return@launch

            // The OAuth session is created only after a successful preflight, and it holds the
            // authorize URL and the state string used for polling.
            val oauthResult = pan123BindUseCase()
            // A Result holds either a value or an exception, so exactly one of the two blocks
            // below runs.
            oauthResult.getOrNull()?.let { session ->
                Timber.i("[Pan123][FilesVM] oauth session created state=%s", session.state.take(8))
                _uiState.update {
                    it.copy(
                        pan123OAuthUrl = session.authorizeUrl,
                        pan123OAuthState = session.state
                    )
                }
                // Polling runs as a separate job. While it is active, startBindPan123 rejects new
                // requests even after this bind job has finished.
                startPan123Polling(session.state)
            }
            oauthResult.exceptionOrNull()?.let { error ->
                Timber.e(error, "[Pan123][FilesVM] oauth session creation failed")
                // For example, an HTTP 403 from the session request gives the login message with
                // isPan123BindRequiresLogin true. An exception with no message and no signs of an
                // auth failure gives the generic failure text.
                val requiresLogin = isUnauthorized(error)
                _uiState.update {
                    it.copy(
                        isBindingPan123 = false,
                        pan123BindError = if (requiresLogin) "为保障账号安全性，在绑定123云盘前，请先登录Railux账号" else (error.message ?: "123云盘授权失败"),
                        isPan123BindRequiresLogin = requiresLogin
                    )
                }
            }
        }
    }

    /**
     * With no job running, the cancel calls do nothing, and only the state is reset.
     */
    fun cancelPan123Bind() {
        Timber.i(
            "[Pan123][FilesVM] cancelPan123Bind: cancel bindJob=%s pollingJob=%s",
            pan123BindJob?.isActive,
            pan123PollingJob?.isActive
        )
        // Unlike setPan123Error, this also clears pan123BindError, so the UI returns to its idle
        // state with no message.
        pan123BindJob?.cancel()
        pan123BindJob = null
        pan123PollingJob?.cancel()
        pan123PollingJob = null
        _uiState.update {
            it.copy(
                isBindingPan123 = false,
                isPollingPan123 = false,
                pan123OAuthUrl = null,
                pan123OAuthState = null,
                pan123BindError = null,
                isPan123BindJustSucceeded = false,
                isPan123BindRequiresLogin = false
            )
        }
    }

    /**
     * Only the success flag is reset. Errors and OAuth fields are left as they are.
     */
    fun clearBindFlags() {
        _uiState.update {
            it.copy(
                isPan123BindJustSucceeded = false
            )
        }
    }

    /**
     * This only updates state. Any running bind or polling job is left alone.
     */
    private fun setPan123Error(message: String, requiresLogin: Boolean = false) {
        _uiState.update {
            it.copy(
                pan123BindError = message,
                isBindingPan123 = false,
                isPollingPan123 = false,
                pan123OAuthUrl = null,
                pan123OAuthState = null,
                isPan123BindRequiresLogin = requiresLogin
            )
        }
    }
    
    private suspend fun monitorScrapeProgress(sourceId: String) {
        // As with polling, coroutineScope waits for all work the monitor launches, so the entry in
        // scrapeProgressJobs stays active until that work ends.
        coroutineScope { ScrapeProgressMonitor(sourceId, this@FilesViewModel)(this) }
    }

    private suspend fun runReasoningPhase(sourceId: String) {
        // This calls the top-level runReasoningPhase that takes this ViewModel, not this method
        // itself, because the second argument selects that overload.
        coroutineScope { runReasoningPhase(sourceId, this@FilesViewModel) }
    }

    /**
     * Replaces the source's whole state. Any field not set in newState goes back to its default.
     */
    internal fun updateSourceState(sourceId: String, newState: ScanState) {
        // For example, a source that is scraping 5 of 20 files and is given a ScanState carrying
        // only an error ends up with only the error set, and its counts go back to their defaults.
        _uiState.update { current ->
            current.copy(scanStates = current.scanStates + (sourceId to newState))
        }
    }

    /**
     * Unlike updateSourceState, this keeps the existing fields. A source with no state yet starts
     * from a default ScanState.
     */
    internal fun updateScanState(sourceId: String, transform: (ScanState) -> ScanState) {
        // The read and the transform both happen inside update, so concurrent calls never lose
        // each other's changes. The transform may run more than once if update retries, so it
        // should not have side effects.
        _uiState.update { current ->
            val existing = current.scanStates[sourceId] ?: ScanState()
            current.copy(scanStates = current.scanStates + (sourceId to transform(existing)))
        }
    }
}
