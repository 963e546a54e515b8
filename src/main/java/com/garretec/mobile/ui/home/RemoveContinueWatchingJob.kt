/*
 * Asks the use case to remove a continue-watching item and calls onFailed when removal returns
 * false or throws any exception, which is also logged with the item's path.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.playback.ContinueWatchingActionsUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingItem
import java.util.concurrent.CancellationException
import timber.log.Timber

internal suspend fun removeContinueWatching(
    useCase: ContinueWatchingActionsUseCase,
    item: ContinueWatchingItem,
    onFailed: () -> Unit,
) {
    val removed = try {
        useCase.remove(item)
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, instead of being reported as a
        // failed removal.
        throw error
    } catch (error: Exception) {
        Timber.e(error, "🏠 [HOME] ❌ Remove continue watching failed path=%s", item.historyMediaPath)
        false
    }
    if (!removed) onFailed()
}
