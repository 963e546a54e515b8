/*
 * Collects diagnostic logs into a File through LogRepository with fixed caps of 10 MB and 10000
 * lines. Any thrown error becomes a failed Result and is logged.
 */
package com.garretec.mobile.domain.usecase

import com.garretec.mobile.data.log.LogRepository
import java.io.File
import timber.log.Timber

/**
 * 診断ログ収集ユースケース
 * 実際の処理はLogRepositoryに委譲
 */
class CollectLogsUseCase(
    private val logRepository: LogRepository
) {
    companion object {
        private const val DEFAULT_MAX_SIZE_MB = 10
        private const val DEFAULT_MAX_LINES = 10000
    }

    /**
     * hours defaults to 12 and is passed through without checks.
     */
    suspend operator fun invoke(hours: Int = 12): Result<File> {
        return runCatching {
            logRepository.collectLogs(
                hours = hours,
                maxSizeMB = DEFAULT_MAX_SIZE_MB,
                maxLines = DEFAULT_MAX_LINES
            )
        }.onFailure {
            Timber.e(it, "[DiagnosticLog] Failed to collect diagnostic logs")
        }
    }
}
