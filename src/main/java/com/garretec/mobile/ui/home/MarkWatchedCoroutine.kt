/*
 * Marks a continue-watching item as watched through the use case, and calls onFailed once when the
 * use case returns false or throws.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.playback.ContinueWatchingActionsUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingItem
import java.util.concurrent.CancellationException
import timber.log.Timber

suspend fun markWatchedCoroutine(
    useCase: ContinueWatchingActionsUseCase,
    item: ContinueWatchingItem,
    onFailed: () -> Unit
) {
    val success = try {
        useCase.markWatched(item)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e, "🏠 [HOME] ❌ Mark watched failed path=%s", item.historyMediaPath)
        false
    }
    if (!success) {
        onFailed()
    }
}
