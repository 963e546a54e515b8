/*
 * Runs a progress flush through WorkManager once the device is online. enqueue schedules a single
 * unique job and replaces any pending one. doWork looks up ProgressSyncManager from Koin, calls
 * onAccountChanged and then flushOutbox.
 */
package com.garretec.mobile.data.garretec.progress

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * flush 兜底（兼任网络恢复驱动器）。
 */
class ProgressSyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // With no manager registered, the work ends as success, so WorkManager does not retry it.
        val manager = KoinJavaComponent.getKoin().getOrNull<ProgressSyncManager>()
            ?: return Result.success()
        Timber.i("[ProgressSync] WorkManager flush attempt=%d", runAttemptCount)
        manager.onAccountChanged("work_manager")
        manager.flushOutbox("work_manager")
        // Success is returned once both calls return, so WorkManager never reschedules the job on
        // its own.
        return Result.success()
    }

    companion object {
        private const val UNIQUE_NAME = "garretec_progress_sync_flush"

        /** 在 [delayMs] 后执行 flush（REPLACE：同名只保留最后一次）。 */
        fun enqueue(context: Context, delayMs: Long) {
            runCatching {
                // A negative delay is coerced to 0, and the job still waits for a connected
                // network.
                val request = OneTimeWorkRequestBuilder<ProgressSyncWorker>()
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setInitialDelay(delayMs.coerceAtLeast(0), TimeUnit.MILLISECONDS)
                    .build()
                // REPLACE cancels a pending request with the same name, so repeated calls keep
                // only the newest delay.
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(UNIQUE_NAME, ExistingWorkPolicy.REPLACE, request)
                // delayMs / 1000 truncates, so 1500 ms is logged as 1s.
                Timber.d("[ProgressSync] WorkManager flush scheduled delay=%ds", delayMs / 1000)
            }.onFailure { t ->
                // WorkManager 调度失败时只记录日志，不向调用方抛出。
                Timber.w(t, "[ProgressSync] WorkManager enqueue failed")
            }
        }
    }
}
