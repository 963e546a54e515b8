/*
 * Runs a remote danmaku match and a local danmaku file scan concurrently on the default
 * dispatcher, waits for both, and publishes the outcome to the view model's danmaku state flow.
 * Because a failed remote match is treated as an empty list, the state becomes Error only when
 * both sources come back empty. Otherwise it becomes SearchResult, which carries both lists.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import app.resources.StringResources
import timber.log.Timber

private suspend fun parallelSearch(
    viewModel: PlayerViewModel,
    scope: CoroutineScope,
    title: String,
    season: Int?,
    episode: Int?
) {
    Timber.i("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u6781?Starting parallel search...")

    // Remote API match and local file scan run concurrently
    val remoteDeferred = scope.async(Dispatchers.Default) {
        remoteSearch(viewModel, title, season, episode)
    }

    val localDeferred = scope.async(Dispatchers.Default) {
        localDanmakuFileScan(viewModel)
    }

    // Both async jobs have already started, so awaiting the remote one first does not serialize
    // them; the total wait is roughly that of the slower job.
    val remoteResult = remoteDeferred.await()
    val localFiles = localDeferred.await()

    // A failed remote match counts as no remote matches
    val remoteMatches = remoteResult.getOrElse { emptyList() }

    Timber.i("[DanmakuSearch] \u23f3 Both searches completed, processing results...")
    Timber.i("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Results: ${remoteMatches.size} remote matches, ${localFiles.size} local files")

    // For example, 0 remote matches and 2 local files still produce SearchResult; only 0 and 0
    // produce Error.
    if (remoteMatches.isEmpty() && localFiles.isEmpty()) {
        Timber.i("[DanmakuSearch] \u274c No match found")
        viewModel.danmakuStateFlow.value = DanmakuState.Error(viewModel.context.getString(StringResources.danmaku_no_match))
        return
    }

    Timber.i("[DanmakuSearch] \u2705 Match complete: ${remoteMatches.size} remote, ${localFiles.size} local")
    remoteMatches.forEachIndexed { idx, match ->
        Timber.d("[DanmakuSearch]   Match[$idx]: id=${match.id}, title=${match.title}, episode=${match.episode}, count=${match.danmakuCount}")
    }
    viewModel.danmakuStateFlow.value = DanmakuState.SearchResult(remoteMatches, localFiles)
    Timber.i("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Session state updated to SearchResult")
}
