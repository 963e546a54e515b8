/*
 * Keeps one account's playback progress in step with the backend. Local events go through
 * enqueueItem into an outbox numbered by localSeq. flushOutbox sends the due rows in batches of at
 * most PAGE_SIZE under a mutex and reconciles the reply, while pullProgress pages through records
 * newer than the stored cursor and pushCloud writes them into the local history. runSync fixes the
 * order: account check, pull, pending cloud rows, then flush. Work runs on the injected scope, by
 * default IO with a SupervisorJob so one failed launch does not cancel the others, and revision is
 * bumped whenever cloud data changed the local history.
 */
package com.garretec.mobile.data.garretec.progress

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.dao.HistoryDao
import com.garretec.tv.data.database.dao.ProgressSyncDao
import com.garretec.tv.data.database.entity.CloudProgressEntity
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.entity.ProgressOutboxEntity
import com.garretec.tv.data.database.entity.ProgressSyncStateEntity
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Cloud progress sync of the signed-in account: local playback progress goes into an outbox that is
 * pushed in batches (retried with backoff while offline), other devices' progress is pulled and
 * written into the local history, and a pulled value that replaced the local one is reported as a
 * conflict hint. Written from the callers of the data/garretec/progress helpers.
 */
class ProgressSyncManager(
    private val context: Context,
    private val database: AppDatabase,
    private val api: GarretecProgressApi,
    private val tokenStore: TokenStore,
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {
    internal val progressSyncDao: ProgressSyncDao = database.progressSyncDao()
    internal val historyDao: HistoryDao = database.historyDao()
    /**
     * Holds the local on/off switch under KEY_ENABLED.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * The local switch starts from prefs and defaults to on; the server-side fields stay at their
     * defaults until refreshStatus fills them.
     */
    private val statusState = MutableStateFlow(ProgressSyncStatus(localEnabled = prefs.getBoolean(KEY_ENABLED, true)))
    private val promptState = MutableStateFlow<ProgressImportPrompt?>(null)
    /**
     * Serialises flushOutbox so two triggers cannot send the same due rows at the same time.
     */
    private val flushMutex = Mutex()
    /**
     * The last uid onAccountChanged saw; starting as null makes the first signed-in check count as
     * an account change.
     */
    private var lastUid: Long? = null
    /**
     * Guards start so the drivers are registered once per instance; it is a plain var, not atomic.
     */
    private var started = false

    /** Bumped whenever pulled progress changed the local history. */
    internal val syncRevision = MutableStateFlow(0)
    val revision: StateFlow<Int> = syncRevision.asStateFlow()
    /**
     * Defaults to 120 s and is replaced by the backend's reportIntervalSec whenever a pull carries
     * config, e.g. 30 s becomes 30_000 ms.
     */
    internal var heartbeatIntervalMs = 120_000L
    internal var lastHeartbeatMs = 0L

    fun status(): StateFlow<ProgressSyncStatus> = statusState.asStateFlow()

    fun userPrompt(): StateFlow<ProgressImportPrompt?> = promptState.asStateFlow()

    internal fun api(): GarretecProgressApi = api
    internal fun database(): AppDatabase = database
    internal fun progressSyncDao(): ProgressSyncDao = progressSyncDao
    internal fun historyDao(): HistoryDao = historyDao
    internal fun localDeviceType(): String = DEVICE_TYPE
    internal fun localDeviceName(): String = Build.MODEL ?: DEVICE_TYPE
    /**
     * A stored userId counts only while an access token exists, so a lingering id without a token
     * yields null.
     */
    internal fun currentUid(): Long? = tokenStore.userId?.takeIf { tokenStore.getAccessToken() != null }
    /**
     * The header value for API calls, e.g. token abc becomes "Bearer abc"; null makes pull and
     * flush return without a request.
     */
    internal fun syncToken(): String? = tokenStore.getAccessToken()?.let { "Bearer $it" }

    /** The signed-in user while sync is switched on, else null. */
    private fun activeUid(): Long? = currentUid()?.takeIf { statusState.value.localEnabled }

    /** Starts the foreground/background, relogin and network drivers once per process. */
    fun start() {
        if (started) return
        started = true
        // Lifecycle observers must be added on the main thread, hence Dispatchers.Main.
        scope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleSyncObserver(this@ProgressSyncManager))
        }
        scope.launch { tokenStore.getNeedsRelogin().collect(ReloginFlowCollector(this@ProgressSyncManager)) }
        // If the connectivity service is missing (the !! throws) or registration fails, the
        // failure is only logged; the lifecycle and relogin drivers and the initial sync still
        // run.
        runCatching {
            context.getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // Network callbacks arrive on a system thread, so the work is handed to
                        // scope.
                        scope.launch { networkRestored() }
                    }
                },
            )
        }.onFailure { Timber.w(it, "[ProgressSync] network callback not registered") }
        // The initial sync also performs the first account check.
        scope.launch { runSync("start") }
    }

    /** Re-reads the account; a newly signed-in account is offered the import and synced. */
    suspend fun onAccountChanged(reason: String) {
        val uid = currentUid()
        // lastUid is updated before any early return, so a sign-out followed by the same account
        // signing in again counts as a change.
        val changed = uid != lastUid
        lastUid = uid
        // Status is refreshed on every call, even when nothing changed or the user signed out, so
        // isLoggedIn follows the token store.
        refreshStatus(uid)
        if (uid == null) {
            // After a sign-out, any open prompt belonged to the old account, so it is dropped.
            promptState.value = null
            return
        }
        if (!changed) return
        Timber.i("[ProgressSync] account %d active (%s)", uid, reason)
        val state = progressSyncDao.getState(uid)
        // The prompt appears only while no import choice is stored; its count is capped at 100
        // syncable entries, and with none there is no prompt.
        if (state?.importDecision == null) {
            val count = loadPlaybackHistory(limit = 100).size
            if (count > 0) promptState.value = ProgressImportPrompt(uid, count)
        }
        // A newly active account gets its own sync. That runSync calls back into this method,
        // finds uid equal to lastUid and returns early, so the launch does not repeat.
        if (statusState.value.localEnabled) scope.launch { runSync(reason) }
    }

    /** Pull, re-apply pending cloud rows, then flush the outbox. */
    internal suspend fun runSync(reason: String) {
        // The account check comes first so that lastUid, status and the prompt match the token
        // store before any network call.
        onAccountChanged(reason)
        pullProgress(reason)
        // A signed-out or disabled state ends the sync here, after the pull, which also returned
        // early in that case.
        val uid = activeUid() ?: return
        val logs = mutableListOf<String>()
        // Non-empty logs are taken as a sign that local history changed, so revision is bumped
        // once.
        pendingCloud(uid, Ref.IntRef(), logs)
        if (logs.isNotEmpty()) {
            syncRevision.value += 1
            Timber.i("[ProgressSync] pending cloud (%s): %s", reason, logs.joinToString("; "))
        }
        // The outbox is flushed last, after the pulled rows were applied.
        syncForReason(reason)
    }

    /** A whole sync: the account, then pull, pending cloud rows and the outbox. */
    suspend fun syncAll() = runSync("all")

    /** Pushes the due outbox rows now; triggerSync does the same after its heartbeat throttle. */
    suspend fun syncForReason(reason: String) = flushOutbox(reason)

    /**
     * A fire-and-forget variant for callers that cannot suspend.
     */
    internal fun runTriggerSync(reason: String) {
        scope.launch { syncForReason(reason) }
    }

    /**
     * Switched on, the backend's verdict is asked again: the one kept from the last sync (say
     * "membership_required" from before a payment) no longer stands until [syncAll] brings the new one.
     */
    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        statusState.value = if (enabled) {
            // Enabling clears the server verdict in advance; the next pull's config or a 403 from
            // flush sets it again.
            statusState.value.copy(localEnabled = true, serverEnabled = true, serverReason = null)
        } else {
            // Disabling only flips the local flag: queued outbox rows stay stored, and activeUid
            // returning null stops pull and flush.
            statusState.value.copy(localEnabled = false)
        }
        if (enabled) scope.launch {
            // The stored state is cleared as well, otherwise flushOutbox would still read
            // serverEnabled false and skip; with no stored row there is nothing to clear.
            currentUid()?.let { uid ->
                progressSyncDao.getState(uid)?.let { progressSyncDao.upsertState(it.copy(serverEnabled = true, serverReason = null)) }
            }
            syncAll()
        }
    }

    fun acceptImportPrompt(prompt: ProgressImportPrompt) = importProgress(prompt.userId, true)

    fun declineImportPrompt(prompt: ProgressImportPrompt) = importProgress(prompt.userId, false)

    /** Closing the prompt without a choice asks again on the next start. */
    fun dismissImportPrompt(prompt: ProgressImportPrompt) {
        // Prompts are compared by value, so dismissing a stale prompt does not close a newer one;
        // no decision is stored, so importDecision stays null.
        if (promptState.value == prompt) promptState.value = null
    }

    /** Stores the import choice; accepted, the local history is queued for upload. */
    fun importProgress(userId: Long, accepted: Boolean) {
        // The prompt closes at once, before the choice is stored in the background.
        promptState.value = null
        scope.launch {
            val count = accountSync(userId, accepted)
            Timber.i("[ProgressSync] import accepted=%s queued=%d", accepted, count)
            // Imported rows are due within a minute (AccountSyncCoroutine spreads them).
            if (accepted) retryAfter(60_000L)
        }
    }

    /** A detail page shows cloud progress: refresh it from the backend. */
    fun reset() {
        scope.launch { pullProgress("detail") }
    }

    /** Saves playback history and queues its progress when the item can be synced. */
    suspend fun syncProgress(
        history: PlaybackHistory,
        realPositionMs: Long,
        durationMs: Long,
        finished: Boolean,
        trigger: ProgressTrigger,
    ) {
        val result = enqueueHistory(history, activeUid(), realPositionMs, durationMs, finished, trigger)
        Timber.d("[ProgressSync] %s %s → %s", trigger.raw, history.mediaPath, result)
        // Only a result beginning with "enqueued" starts a sync; null or any other result does
        // not.
        if (result?.startsWith("enqueued") == true) triggerSync(trigger)
    }

    /** Marks a file watched (or removes its resume point) and reports it as hidden. */
    suspend fun syncWatched(mediaPath: String, sourceId: String, watched: Boolean) {
        // Watched maps to FINISH and unwatched to REMOVE.
        val trigger = if (watched) ProgressTrigger.FINISH else ProgressTrigger.REMOVE
        val result = EnqueueCompletedSync(this, mediaPath, sourceId, watched, activeUid(), trigger)()
        Timber.d("[ProgressSync] %s %s → %s", trigger.raw, mediaPath, result)
        if (result?.startsWith("enqueued") == true) triggerSync(trigger)
    }

    suspend fun findCloudProgressConflict(mediaPath: String, sourceId: String): RemoteProgressHint? =
        FindCloudProgressConflict(this, mediaPath, sourceId)()

    /** Pulls every page of progress newer than the stored cursor and applies it. */
    internal suspend fun pullProgress(reason: String) {
        // Both an enabled account and a token are required; if either is missing, the pull and the
        // status refresh are both skipped.
        val uid = activeUid() ?: return
        val token = syncToken() ?: return
        val anyApplied = Ref.BooleanRef()
        val logs = mutableListOf<String>()
        try {
            do {
                // The cursor is read from the stored state on every page; with no state row the
                // pull starts at 0.
                val cursor = progressSyncDao.getState(uid)?.cursor ?: 0L
                val sentAt = System.currentTimeMillis()
                val response = api.pull(token, cursor, PAGE_SIZE)
                val body = response.body()
                // A failed status or an empty body stops paging without an exception; pages
                // already applied stay applied.
                if (!response.isSuccessful || body == null) {
                    Timber.w("[ProgressSync] pull (%s) http=%d", reason, response.code())
                    break
                }
                // The skew is server time minus local send time: serverNow 10_500 with sentAt
                // 10_000 gives 500, which pushCloud subtracts from a remote eventAt.
                applyBodyLogs(uid, body, body.serverNow - sentAt, anyApplied, logs)
                // Config updates the heartbeat and the stored verdict; a missing state row is
                // created so the verdict is kept.
                body.config?.let { config ->
                    heartbeatIntervalMs = config.reportIntervalSec * 1_000L
                    val state = progressSyncDao.getState(uid) ?: ProgressSyncStateEntity(userId = uid)
                    progressSyncDao.upsertState(
                        state.copy(
                            serverEnabled = config.syncEnabled,
                            serverReason = config.reason,
                            reportIntervalSec = config.reportIntervalSec,
                        ),
                    )
                }
            } while (body.hasMore)
        } catch (e: IOException) {
            // Being offline ends paging quietly; logs, revision and status are still handled
            // below.
            Timber.w("[ProgressSync] pull (%s) offline: %s", reason, e.message)
        }
        if (logs.isNotEmpty()) Timber.i("[ProgressSync] pull (%s): %s", reason, logs.joinToString("; "))
        // Revision is bumped once per pull, however many pages or rows were applied.
        if (anyApplied.element) syncRevision.value += 1
        refreshStatus(uid)
    }

    /** Pushes the due outbox rows in one batch; on failure they back off and a retry is scheduled. */
    internal suspend fun flushOutbox(reason: String) = flushMutex.withLock {
        val uid = activeUid() ?: return@withLock
        val token = syncToken() ?: return@withLock
        // Only an explicit false stops the flush; a missing state row lets it proceed.
        if (progressSyncDao.getState(uid)?.serverEnabled == false) return@withLock
        val now = System.currentTimeMillis()
        // dueOutbox takes now as its cut-off and returns at most PAGE_SIZE rows, so a large
        // backlog takes several flushes.
        val rows = progressSyncDao.dueOutbox(uid, now, PAGE_SIZE)
        if (rows.isEmpty()) return@withLock
        // clientNow and the returned serverNow give the clock skew, as in pullProgress.
        val request = ProgressBatchRequest(
            clientNow = now,
            items = rows.map {
                // Arguments are positional and must follow the constructor order; the device type
                // and name let pushCloud recognise these rows when they come back in a pull.
                ProgressEventItemDto(
                    it.localSeq, it.mediaType, it.tmdbId, it.season, it.episode, it.positionMs, it.durationMs,
                    it.completed, it.hidden, it.eventAt, it.title, localDeviceType(), localDeviceName(),
                )
            },
        )
        // Only IOException is caught; the resulting null response falls through to the retry path.
        val response = try {
            api.pushBatch(token, request)
        } catch (e: IOException) {
            Timber.w("[ProgressSync] flush (%s) offline: %s", reason, e.message)
            null
        }
        val body = response?.body()
        if (response != null && response.isSuccessful && body != null) {
            val logs = mutableListOf<String>()
            val counts = mutableMapOf<String, Int>()
            val anyApplied = Ref.BooleanRef()
            // Sent rows are indexed by localSeq so items in the reply can be matched back to them.
            outboxReconcile(uid, body.serverNow - now, logs, body, rows.associateBy { it.localSeq }, counts, anyApplied)
            Timber.i("[ProgressSync] flush (%s) %s %s", reason, counts, logs.joinToString("; "))
            if (anyApplied.element) syncRevision.value += 1
            refreshStatus(uid)
            return@withLock
        }
        // A 403 stores the verdict without backing off the rows; later flushes skip until
        // setEnabled or a pull config clears it.
        if (response?.code() == 403) {
            // The backend turned sync off for this account (membership): keep the rows for later.
            val state = progressSyncDao.getState(uid) ?: ProgressSyncStateEntity(userId = uid)
            progressSyncDao.upsertState(state.copy(serverEnabled = false, serverReason = "membership_required"))
            refreshStatus(uid)
            return@withLock
        }
        // Any other failure (offline, another HTTP code, or an empty body) backs off the sent
        // rows; maxDelay ends up holding the delay given to ProgressSyncWorker.
        val maxDelay = Ref.LongRef()
        outboxRetry(uid, rows, maxDelay, now)
        ProgressSyncWorker.enqueue(context, maxDelay.element)
    }

    /** Stores a pulled record unless the stored one has the same or a newer revision. */
    internal suspend fun mergeRecord(uid: Long, record: ProgressRecordDto): CloudProgressEntity? {
        val stored = progressSyncDao.getCloud(uid, record.contentKey)
        // Equal revisions are ignored too: a stored revision 5 drops an incoming 5 and accepts a
        // 6, so repeating a page changes nothing.
        if (stored != null && stored.revision >= record.revision) return null
        val cloud = CloudProgressEntity(
            userId = uid, contentKey = record.contentKey, mediaType = record.mediaType, tmdbId = record.tmdbId,
            season = record.season, episode = record.episode, title = record.title, positionMs = record.positionMs,
            durationMs = record.durationMs, completed = record.completed, hidden = record.hidden,
            eventAt = record.eventAt, revision = record.revision, deviceType = record.deviceType,
            deviceName = record.deviceName,
        )
        progressSyncDao.upsertCloud(cloud)
        // Null means nothing was stored, which lets callers tell new records from repeats.
        return cloud
    }

    /**
     * Writes a cloud record into the local history of the best matching library file, unless the local
     * progress is newer; returns what happened, for the log.
     */
    internal suspend fun pushCloud(uid: Long, cloud: CloudProgressEntity, skewMs: Long): String {
        // Rows this device sent come back in pulls; they are marked applied without touching the
        // history.
        if (cloud.deviceType == localDeviceType() && cloud.deviceName == localDeviceName()) {
            progressSyncDao.upsertCloud(cloud.copy(appliedLocally = true))
            return "skip(own_device)"
        }
        // Candidate library rows share the tmdbId, and for tv only a row with the same season and
        // episode qualifies; when several match, the maximum under LocalPathDescComparator
        // wrapping FileSizeComparator wins.
        val media = progressSyncDao.mediaByTmdbId(cloud.tmdbId)
            .filter { cloud.mediaType != "tv" || (it.seasonNumber == cloud.season && it.episodeNumber == cloud.episode) }
            .maxWithOrNull(LocalPathDescComparator(FileSizeComparator()))
            ?: return "skip(${SkipReason.NO_MEDIA_ROW.raw})"
        // This shifts the remote eventAt onto the local clock.
        val remoteTime = cloud.eventAt - skewMs
        val history = historyDao.getByMediaPathAndSource(media.localPath, media.sourceId)
        // Local wins ties, so a lastPlayedDate equal to remoteTime keeps the local entry; because
        // this check comes first, a newer local entry also survives a remote hide.
        if (history != null && history.lastPlayedDate >= remoteTime) {
            progressSyncDao.upsertCloud(cloud.copy(appliedLocally = true))
            return "kept_local"
        }
        if (cloud.hidden) {
            historyDao.deleteByMediaPathAndSource(media.localPath, media.sourceId)
            progressSyncDao.upsertCloud(cloud.copy(appliedLocally = true))
            return "hidden"
        }
        // The backend works in ms and history in ticks; a completed record stores position equal
        // to duration so it reads as finished.
        val durationTicks = cloud.durationMs * SyncEligibility.TICKS_PER_MS
        val positionTicks = if (cloud.completed) durationTicks else cloud.positionMs * SyncEligibility.TICKS_PER_MS
        // An existing entry keeps its other fields and takes only position, duration and time;
        // without one, a new entry is built from the library row.
        historyDao.insert(
            (history ?: PlaybackHistory(
                mediaPath = media.localPath, sourceId = media.sourceId, positionTicks = 0, durationTicks = null,
                lastPlayedDate = remoteTime, sourceType = media.sourceType.name, mediaTitle = media.title,
                seriesName = media.seriesName, seasonNumber = media.seasonNumber, episodeNumber = media.episodeNumber,
                tmdbId = media.tmdbId, mediaType = media.mediaType,
            )).copy(positionTicks = positionTicks, durationTicks = durationTicks, lastPlayedDate = remoteTime),
        )
        // The cloud row records where and when it was applied, along with the flag.
        progressSyncDao.upsertCloud(
            cloud.copy(
                appliedLocally = true, appliedMediaPath = media.localPath, appliedSourceId = media.sourceId,
                appliedLastPlayed = remoteTime,
            ),
        )
        return "applied ${media.localPath}"
    }

    /** Queues one progress event; a newer event for the same item replaces the queued one. */
    internal suspend fun enqueueItem(
        uid: Long,
        identity: ProgressSyncIdentity,
        positionMs: Long,
        durationMs: Long,
        completed: Boolean,
        hidden: Boolean,
        eventAt: Long,
        title: String?,
        trigger: ProgressTrigger,
        nextRetryAt: Long = 0L,
    ) {
        // localSeq is one above the account's current maximum, so queued events are numbered in
        // order and flush replies can be matched by it.
        progressSyncDao.upsertOutbox(
            ProgressOutboxEntity(
                userId = uid, contentKeyLocal = identity.toKey(), mediaType = identity.mediaType,
                tmdbId = identity.tmdbId, season = identity.season, episode = identity.episode,
                positionMs = positionMs, durationMs = durationMs, completed = completed, hidden = hidden,
                eventAt = eventAt, title = title, triggerReason = trigger.raw,
                localSeq = progressSyncDao.maxLocalSeq(uid) + 1, nextRetryAt = nextRetryAt,
            ),
        )
    }

    /** The title sent with an event: the series or library title, else the history's. */
    internal fun buildDescription(media: MediaEntity?, history: PlaybackHistory?, identity: ProgressSyncIdentity): String? {
        // The series name is preferred, so episodes carry the show's title.
        val name = media?.seriesName ?: media?.title ?: history?.seriesName ?: history?.mediaTitle
        // A season adds the episode tag, e.g. Show with season 1 and episode 2 gives "Show S1E2";
        // a movie keeps the bare name, and null stays null.
        return if (identity.season != null && name != null) "$name S${identity.season}E${identity.episode}" else name
    }

    /** The newest local history entries that can be synced, with their identity and library row. */
    internal suspend fun loadPlaybackHistory(limit: Int): List<Triple<PlaybackHistory, ProgressSyncIdentity, MediaEntity?>> =
        historyDao.getAll().sortedWith(LastPlayedComparator()).mapNotNull { history ->
            val media = FindMediaEntity(this, history.mediaPath, history.sourceId)()
            // Library values win over the history's own field by field, and the path is sanitized
            // first; only Ok outcomes are kept, so limit counts eligible entries only.
            val outcome = SyncEligibility.resolve(
                media?.sourceType?.name ?: history.sourceType, media?.mediaType ?: history.mediaType,
                media?.tmdbId ?: history.tmdbId, media?.seasonNumber ?: history.seasonNumber,
                media?.episodeNumber ?: history.episodeNumber, SyncEligibility.sanitizePath(history.mediaPath),
            )
            (outcome as? SyncOutcome.Ok)?.let { Triple(history, it.identity, media) }
        }.take(limit)

    /**
     * Signed out or without a stored state, the server side reads as enabled with no reason and no
     * sync time; the read is moved to IO because callers may be on any dispatcher.
     */
    private suspend fun refreshStatus(uid: Long?) {
        val state = uid?.let { withContext(Dispatchers.IO) { progressSyncDao.getState(it) } }
        statusState.value = statusState.value.copy(
            isLoggedIn = uid != null,
            serverEnabled = state?.serverEnabled ?: true,
            serverReason = state?.serverReason,
            lastSyncAt = state?.lastSyncAt,
        )
    }

    companion object {
        private const val PREFS_NAME = "progress_sync"
        private const val KEY_ENABLED = "enabled"
        private const val DEVICE_TYPE = "android"
        /**
         * Bounds both the pull pages and the outbox batches.
         */
        private const val PAGE_SIZE = 100
    }
}
