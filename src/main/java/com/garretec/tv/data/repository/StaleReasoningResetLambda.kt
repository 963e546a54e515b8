/*
 * Passes the staleBefore cutoff to the media DAO's markStaleReasoningAsFailed and returns whatever
 * that call returns.
 */
package com.garretec.tv.data.repository

internal class StaleReasoningResetLambda(
    private val repository: LocalMediaRepositoryImpl,
    private val staleBefore: Long,
) {
    suspend operator fun invoke() =
        repository.database.mediaDao().markStaleReasoningAsFailed(staleBefore)
}
