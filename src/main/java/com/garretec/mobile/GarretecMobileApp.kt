/*
 * Boots the process by planting the log trees and starting Koin, then holds every background
 * startup task until consent is known. onCreate runs the deferred tasks at once if ConsentStore
 * reports cached consent. Otherwise they wait until something calls
 * ensurePostConsentStartupStarted. Each task resolves its dependencies from GlobalContext inside
 * its own coroutine, so Koin must be started before that method runs. All coroutines share
 * appScope, which onTerminate cancels before stopping Koin. The class also supplies Coil's
 * process-wide ImageLoader from Koin.
 */
package com.garretec.mobile

import consent.ConsentStore
import android.app.Application
import android.content.Context
import app.mpv.MpvNativeSupport
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.garretec.mobile.data.garretec.FavoriteSyncManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.RuntimeKeysRepository
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.di.BillingFlavorModules
import com.garretec.mobile.di.MobileDiModule
import com.garretec.mobile.util.logging.FileLogTree
import com.garretec.mobile.util.logging.RedactingLogTree
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.FolderLockManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import timber.log.Timber

/**
 * As a SingletonImageLoader.Factory, Coil calls newImageLoader when it first needs the shared
 * loader, not during onCreate.
 */
class GarretecMobileApp : Application(), SingletonImageLoader.Factory {
    /**
     * Read without a lock as a fast path and re-checked under synchronized(this). Only the
     * assignment to true inside the lock writes it, so the deferred tasks are scheduled at most
     * once per process.
     */
    @Volatile
    private var postConsentStartupStarted = false

    /**
     * SupervisorJob keeps one failing startup coroutine from cancelling the others.
     * Dispatchers.Default keeps their work off the main thread.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private fun cleanupDiagnosticLogsOnStartup() {
        // The keepDays value logged here is a literal and is not passed to deleteOldLogs.
        Timber.i(
            "[DiagnosticLog] Scheduling startup cleanup keepDays=%d trigger=post_consent_startup",
            1
        )
        appScope.launch {
            try {
                FileLogTree.deleteOldLogs(this@GarretecMobileApp)
                Timber.i(
                    "[DiagnosticLog] Startup cleanup completed keepDays=%d",
                    1
                )
            } catch (e: CancellationException) {
                // CancellationException is a subclass of Exception, so it must be caught first and
                // rethrown. Otherwise the generic catch below would swallow scope cancellation;
                // the other tasks follow the same pattern.
                Timber.i("[DiagnosticLog] Startup cleanup cancelled")
                throw e
            } catch (e: Exception) {
                Timber.e(e, "[DiagnosticLog] Startup cleanup failed")
            }
        }
    }

    private fun loadEpisodeLocks() {
        Timber.i("[PrivacyGate] Scheduling episode lock cache warmup")
        appScope.launch {
            try {
                // Resolving inside the coroutine means a missing Koin definition is logged by the
                // catch instead of failing the caller.
                val lockManager = GlobalContext.get().get<FolderLockManager>()
                lockManager.loadLocksFromDb()
                Timber.i("[EpisodeLock] Loaded locks from DB to memory cache")
            } catch (e: CancellationException) {
                Timber.i("[EpisodeLock] Episode lock warmup cancelled")
                throw e
            } catch (e: Exception) {
                Timber.e(e, "[EpisodeLock] Failed to load locks from DB")
            }
        }
    }

    private fun refreshMembershipStatusOnStartup() {
        Timber.i("[PrivacyGate] Scheduling membership startup refresh")
        appScope.launch {
            try {
                val membershipRepository = GlobalContext.get().get<MembershipRepository>()
                // Feature rules are requested before the session check, so they are refreshed even
                // when no recoverable session exists. A failed Result is only logged.
                membershipRepository.getFeatureRules()
                    .onFailure { error -> Timber.w(error, "[Membership] Startup feature rules refresh failed") }
                val authRepository = GlobalContext.get().get<GarretecAuthRepository>()
                if (!authRepository.hasRecoverableSession()) {
                    Timber.i("[Membership] No recoverable session found during startup refresh")
                    // Ends only this coroutine; the other startup tasks are unaffected.
                    return@launch
                }
                // Recovery runs before the forced status refresh. A recovery failure is only
                // logged, so the refresh at the next step still runs.
                authRepository.recoverSessionIfNeeded()
                    .onFailure { error -> Timber.w(error, "[Auth] Startup session recovery failed") }
                membershipRepository.getMembershipStatus(forceRefresh = true)
                    .onFailure { error -> Timber.w(error, "[Membership] Startup refresh failed") }
            } catch (e: CancellationException) {
                Timber.i("[Membership] Startup refresh cancelled")
                throw e
            } catch (e: Exception) {
                Timber.w(e, "[Membership] Startup refresh skipped")
            }
        }
    }

    private fun refreshRuntimeKeysOnStartup() {
        Timber.i("[PrivacyGate] Scheduling runtime keys refresh loop")
        appScope.launch {
            // If the repository cannot be resolved, the loop never starts and is not retried for
            // the rest of the process.
            val repository = try {
                GlobalContext.get().get<RuntimeKeysRepository>()
            } catch (e: Exception) {
                Timber.w(e, "[RuntimeKeys] Startup refresh skipped")
                return@launch
            }

            // The next refresh follows the response TTL, never sooner than one minute.
            while (true) {
                // A successful result with ttlSeconds = 30 gives 30,000 ms, raised to 60,000. A
                // TTL of 3600 gives 3,600,000 ms. A failed Result or a null ttlSeconds falls
                // through to computeRefreshDelayMillis.
                val nextDelayMs = try {
                    repository.refreshRuntimeKeys()
                        .onFailure { error -> Timber.w(error, "[RuntimeKeys] Refresh failed, cached keys remain active") }
                        .getOrNull()
                        ?.ttlSeconds
                        ?.times(1000L)
                        ?.coerceAtLeast(60_000L)
                        ?: RuntimeKeysRepository.computeRefreshDelayMillis(repository)
                } catch (e: CancellationException) {
                    Timber.i("[RuntimeKeys] Refresh loop cancelled")
                    throw e
                } catch (e: Exception) {
                    Timber.w(e, "[RuntimeKeys] Refresh loop failed")
                    // If computing the delay also throws, the loop waits a fixed 60,000 ms rather
                    // than exiting.
                    runCatching { RuntimeKeysRepository.computeRefreshDelayMillis(repository) }
                        .getOrElse { throwable ->
                            Timber.w(throwable, "[RuntimeKeys] Failed to compute next refresh delay after error, using fallback")
                            60_000L
                        }
                }
                // delay is the loop's cancellation point, so the loop ends only when appScope is
                // cancelled.
                delay(nextDelayMs)
            }
        }
    }

    private fun retryFavoriteSync() {
        Timber.i("[PrivacyGate] Scheduling favorite sync retry task")
        appScope.launch {
            // Waits 3 seconds after scheduling before resolving FavoriteSyncManager, whereas
            // scrape recovery waits 1 second.
            delay(3_000)
            try {
                val favoriteSyncManager = GlobalContext.get().get<FavoriteSyncManager>()
                favoriteSyncManager.retryPendingSync()
                Timber.i("[FAVORITE] Startup favorite sync retry completed")
            } catch (e: CancellationException) {
                Timber.i("[FAVORITE] Startup favorite sync retry cancelled")
                throw e
            } catch (e: Exception) {
                Timber.w(e, "[FAVORITE] Startup favorite sync retry failed")
            }
        }
    }

    private fun scheduleScrapeRecovery() {
        Timber.i("[PrivacyGate] Scheduling scrape recovery task")
        appScope.launch {
            delay(1000)

            try {
                val localMediaRepository = GlobalContext.get().get<LocalMediaRepository>()
                val mediaSourceRepository = GlobalContext.get().get<com.garretec.tv.data.repository.MediaSourceRepository>()

                // Cutoff is now minus 900,000 ms. For example, a clock of 1,000,000,000 gives
                // 999,100,000. The cutoff is passed to markMediaWatched, and its Long result,
                // narrowed to Int, is logged as the recovered count. A failure counts as 0 and the
                // task continues.
                val staleThresholdMs = System.currentTimeMillis() - STALE_REASONING_THRESHOLD_MS
                val recoveredReasoningCount = try {
                    localMediaRepository.markMediaWatched(staleThresholdMs).toInt()
                } catch (e: CancellationException) {
                    Timber.i("[RECOVERY] Scrape recovery cancelled during stale reasoning recovery")
                    throw e
                } catch (e: Exception) {
                    Timber.w(e, "[RECOVERY] Failed to recover stale REASONING statuses")
                    0
                }
                if (recoveredReasoningCount > 0) {
                    Timber.w("[RECOVERY] Recovered %d stale REASONING items -> FAILED", recoveredReasoningCount)
                }

                // Among the sources returned by deleteUnusedSources, only those with
                // scrapingStatus 1 get their progress rewritten, with processed set to their
                // scrapedCount and total set to 0.
                mediaSourceRepository.deleteUnusedSources()
                    .filter { it.scrapingStatus == 1 }
                    .forEach { source ->
                        mediaSourceRepository.updateSourceScanProgress(
                            sourceId = source.id,
                            processed = source.scrapedCount,
                            total = 0
                        )
                    }

                val pending = localMediaRepository.getScrapableMedia()

                // An empty list ends the task before any source progress is changed.
                if (pending.isEmpty()) {
                    Timber.d("[RECOVERY] No media needing scrape on startup")
                    return@launch
                }

                // Up to three entries, using the title or else the text after the last '/'. For
                // example, "/storage/movies/a.mkv" gives "a.mkv".
                val sample = pending.take(3).map { it.title ?: it.localPath.substringAfterLast('/') }
                Timber.i("[RECOVERY] Found %d media needing scrape on app startup", pending.size)
                Timber.i("[RECOVERY] Sample: %s", sample.joinToString(" | "))

                // Every source with pending media is set to processed 0 of total 1 before any
                // per-source work begins in the next loop. A failure for one source is logged and
                // does not stop the others.
                pending.groupBy { it.sourceId }.forEach { (sourceId, _) ->
                    runCatching { mediaSourceRepository.updateSourceScanProgress(sourceId, processed = 0, total = 1) }
                        .onFailure {
                            // runCatching also captures CancellationException, so it is rethrown
                            // here to keep cancellation working.
                            if (it is CancellationException) throw it
                            Timber.w(it, "[RECOVERY] failed to mark source scraping: %s", sourceId)
                        }
                }

                // For each source, the pending items' localPaths and the sourceId are passed to
                // findMediaByIds. On failure, that source's progress is reset to 0 of 0. An
                // exception thrown by that reset is not caught here; it goes to the outer catch
                // and skips the remaining sources.
                pending.groupBy { it.sourceId }.forEach { (sourceId, list) ->
                    runCatching { localMediaRepository.findMediaByIds(list.map { it.localPath }, sourceId) }
                        .onFailure {
                            if (it is CancellationException) throw it
                            Timber.e(it, "[RECOVERY] scrape failed for source=%s", sourceId)
                            mediaSourceRepository.updateSourceScanProgress(sourceId, processed = 0, total = 0)
                        }
                }

                Timber.i("[RECOVERY] Background scrape recovery completed")
            } catch (e: CancellationException) {
                Timber.i("[RECOVERY] Scrape recovery task cancelled")
                throw e
            } catch (e: Exception) {
                Timber.e(e, "[RECOVERY] Failed to schedule scrape recovery")
            }
        }
    }

    private fun startProgressSync() {
        try {
            // Runs synchronously on the calling thread, unlike the other tasks. A failure is
            // logged and not rethrown, so diagnostic log cleanup is still scheduled afterwards.
            GlobalContext.get().get<ProgressSyncManager>().start()
            Timber.i("[ProgressSync] manager started from Application")
        } catch (e: Exception) {
            Timber.e(e, "[ProgressSync] failed to start manager")
        }
    }

    /**
     * The reason string is used only in log lines. Repeat calls with any reason return without
     * scheduling anything.
     */
    fun ensurePostConsentStartupStarted(reason: String) {
        if (postConsentStartupStarted) {
            Timber.i("[PrivacyGate] Post-consent startup already active reason=%s", reason)
            return
        }
        synchronized(this) {
            // A second caller that passed the unlocked check while the first held the lock stops
            // here. This prevents both callers from launching the tasks.
            if (postConsentStartupStarted) {
                Timber.i("[PrivacyGate] Post-consent startup already active after lock reason=%s", reason)
                return
            }
            postConsentStartupStarted = true
        }

        // The tasks are launched in this order, but apart from startProgressSync they run
        // concurrently in appScope. Their completion order is therefore not fixed.
        Timber.i("[PrivacyGate] Starting deferred startup tasks reason=%s", reason)
        verifyDebugDiChainIfNeeded()
        Timber.i("[PrivacyGate] Post-consent task start task=runtime_keys_refresh")
        refreshRuntimeKeysOnStartup()
        Timber.i("[PrivacyGate] Post-consent task start task=episode_lock_cache")
        loadEpisodeLocks()
        Timber.i("[PrivacyGate] Post-consent task start task=membership_refresh")
        refreshMembershipStatusOnStartup()
        Timber.i("[PrivacyGate] Post-consent task start task=scrape_recovery")
        scheduleScrapeRecovery()
        Timber.i("[PrivacyGate] Post-consent task start task=favorite_sync_retry")
        retryFavoriteSync()
        startProgressSync()
        Timber.i("[PrivacyGate] Post-consent task start task=diagnostic_log_cleanup_once")
        cleanupDiagnosticLogsOnStartup()
    }

    override fun newImageLoader(context: Context): ImageLoader {
        // Koin's ImageLoader definition is used when Koin is started and provides one. Any
        // exception instead yields a default loader built from the given context.
        return try {
            GlobalContext.get().get<ImageLoader>().also {
                Timber.i("Coil ImageLoader provided via SingletonImageLoader.Factory")
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to get ImageLoader from Koin, using default")
            ImageLoader.Builder(context).build()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Both trees are planted before any other logging, so each later Timber call reaches both.
        Timber.plant(RedactingLogTree())
        Timber.plant(FileLogTree(this, appScope))
        // Apart from packageName and the mpv support check below, the logged values are literals.
        Timber.i(
            "[AppVariant] Launch package=%s buildType=%s market=%s versionName=%s versionCode=%d isolatedTestApp=%s debuggable=%s",
            packageName,
            "release",
            "china",
            "1.11.0",
            38,
            false,
            false
        )
        Timber.i(
            "[AppVariant] mpvBundled=%s mpvAvailable=%s mpvAutoRoute=%s",
            true,
            MpvNativeSupport.isNativeSupported(),
            "on"
        )
        // Must run before the consent branch, because ensurePostConsentStartupStarted and its
        // tasks resolve everything through GlobalContext.
        startKoin {
            androidContext(this@GarretecMobileApp)
            modules(
                MobileDiModule.getMobileAppModule(),
                BillingFlavorModules.getBillingFlavorModule()
            )
        }
        val hasCachedConsent = ConsentStore.hasCachedConsent(this)
        // Without cached consent nothing deferred starts here. Only a later call to
        // ensurePostConsentStartupStarted launches the tasks.
        if (hasCachedConsent) {
            Timber.i(
                "[PrivacyGate] Cached consent detected on app launch policyVersion=%d locale=%s",
                2026110902,
                ConsentStore.cachedLocale(this)
            )
            ensurePostConsentStartupStarted("app_on_create_cached_consent")
        } else {
            Timber.w(
                "[PrivacyGate] Consent missing on app launch. Deferring startup tasks policyVersion=%d",
                2026110902
            )
        }
        // Runs on every launch, after the consent branch and regardless of its outcome.
        LaunchSoundPlayer.play(this)
    }

    /** Called only in emulated processes (Robolectric, at the end of each test): Koin, the startup tasks and the log trees go with the app. */
    override fun onTerminate() {
        // The scope is cancelled first so running tasks stop before the Koin context they resolve
        // from is closed.
        appScope.cancel()
        Timber.uprootAll()
        stopKoin()
        super.onTerminate()
    }

    private fun verifyDebugDiChainIfNeeded() {
    }

    companion object {
        // Media still in REASONING after this long is treated as stale on startup.
        private const val STALE_REASONING_THRESHOLD_MS = 15 * 60 * 1000L
    }
}
