/*
 * Reconciles favorites between the local media repository and the remote account API, and does so
 * only while the login provider reports a signed-in user. syncOnLogin reads the remote list and
 * one local snapshot, then builds every work list from that snapshot, matching entries by a
 * tmdbId_mediaType key. It pulls remote-only entries in, handles SYNCED local entries the remote
 * no longer has, and then pushes pending changes. retryPendingSync repeats only the push step, and
 * clearLocalFavorites calls the repository with no login check.
 */
package com.garretec.mobile.data.garretec

import com.garretec.mobile.data.garretec.model.FavoriteRequest
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class FavoriteSyncManager(
    private val localMediaRepository: LocalMediaRepository,
    private val garretecAuthApi: GarretecAuthApi,
    private val isLoggedInProvider: () -> Boolean
) {
    suspend fun syncOnLogin() {
        if (!isLoggedInProvider()) return
        withContext(Dispatchers.IO) {
            try {
                // If this fetch throws, the outer catch logs the error before any local write has
                // happened, so local data is left unchanged.
                val remoteFavorites = garretecAuthApi.getFavorites().favorites
                val localFavorites = localMediaRepository.removeDuplicateMedia()

                // 保护本地待删除项：即使服务器仍返回该收藏，也不从远程拉回
                val localPendingRemoveKeys = localFavorites
                    .filter { it.syncStatus == "PENDING_REMOVE" }
                    .map { "${it.tmdbId}_${it.mediaType}" }
                    .toSet()

                // This set and the one above split the local keys by status, so their union covers
                // every key stored locally.
                val localNonPendingRemoveKeys = localFavorites
                    .filter { it.syncStatus != "PENDING_REMOVE" }
                    .map { "${it.tmdbId}_${it.mediaType}" }
                    .toSet()

                val remoteKeys = remoteFavorites.map { "${it.tmdbId}_${it.mediaType}" }.toSet()

                val toAddToLocal = remoteFavorites.filter {
                    val key = "${it.tmdbId}_${it.mediaType}"
                    // An entry is pulled only when its key is absent locally under any status, so
                    // a local PENDING_REMOVE entry is never re-added from the server.
                    !localNonPendingRemoveKeys.contains(key) && !localPendingRemoveKeys.contains(key)
                }

                for (item in toAddToLocal) {
                    try {
                        // Pulled entries get an empty string as the fourth argument and are then
                        // marked "SYNCED", so the next sync does not push them back.
                        localMediaRepository.updateMediaDetails(item.tmdbId, item.mediaType, item.mediaTitle, "")
                        localMediaRepository.updateMediaSourcePath(item.tmdbId, item.mediaType, "SYNCED")
                    } catch (e: Exception) {
                        Timber.w(e, "[FavSync] Failed to add remote favorite to local: tmdbId=${item.tmdbId}")
                    }
                }

                // 本地有、远程没有且尚未同步的项，以及所有本地待删除项，需推送到远程
                val toPush = localFavorites.filter {
                    val key = "${it.tmdbId}_${it.mediaType}"
                    (!remoteKeys.contains(key) && it.syncStatus != "SYNCED") || it.syncStatus == "PENDING_REMOVE"
                }

                // 清理本地有但远程不存在的已同步收藏（其他设备已删除）
                val localOnlySynced = localFavorites.filter {
                    val key = "${it.tmdbId}_${it.mediaType}"
                    // The selected entries go to updatePlaybackPosition, which the log line
                    // records as a removal.
                    !remoteKeys.contains(key) && it.syncStatus == "SYNCED"
                }
                for (item in localOnlySynced) {
                    try {
                        localMediaRepository.updatePlaybackPosition(item.tmdbId, item.mediaType)
                        Timber.i("[FavSync] Removed locally-only SYNCED favorite (deleted on other device): tmdbId=${item.tmdbId}")
                    } catch (e: Exception) {
                        Timber.w(e, "[FavSync] Failed to remove locally-only SYNCED favorite: tmdbId=${item.tmdbId}")
                    }
                }

                // Statuses come from the starting snapshot, and a status other than the two cases
                // makes no call. The local status changes only after toggleFavorite returns, so a
                // failed push keeps its stored status for retryPendingSync.
                for (item in toPush) {
                    try {
                        when (item.syncStatus) {
                            "PENDING_ADD" -> {
                                garretecAuthApi.toggleFavorite(FavoriteRequest(tmdbId = item.tmdbId, mediaType = item.mediaType, mediaTitle = item.title, added = true))
                                localMediaRepository.updateMediaSourcePath(item.tmdbId, item.mediaType, "SYNCED")
                            }
                            "PENDING_REMOVE" -> {
                                garretecAuthApi.toggleFavorite(FavoriteRequest(tmdbId = item.tmdbId, mediaType = item.mediaType, added = false))
                                localMediaRepository.updatePlaybackPosition(item.tmdbId, item.mediaType)
                            }
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "[FavSync] Failed to push local favorite to remote: tmdbId=${item.tmdbId}")
                    }
                }

                // toPush.size counts attempted items, including failed ones and ones skipped by
                // the status switch.
                Timber.i("[FavSync] Sync on login complete: ${toAddToLocal.size} pulled, ${toPush.size} pushed")
            } catch (e: Exception) {
                Timber.e(e, "[FavSync] Sync on login failed")
            }
        }
    }

    suspend fun retryPendingSync() {
        if (!isLoggedInProvider()) return
        withContext(Dispatchers.IO) {
            try {
                // Each returned item goes through the same per-status push as in syncOnLogin. A
                // failure is logged per item and the loop continues.
                val pending = localMediaRepository.deleteMediaList()
                for (item in pending) {
                    try {
                        when (item.syncStatus) {
                            "PENDING_ADD" -> {
                                garretecAuthApi.toggleFavorite(FavoriteRequest(tmdbId = item.tmdbId, mediaType = item.mediaType, mediaTitle = item.title, added = true))
                                localMediaRepository.updateMediaSourcePath(item.tmdbId, item.mediaType, "SYNCED")
                            }
                            "PENDING_REMOVE" -> {
                                garretecAuthApi.toggleFavorite(FavoriteRequest(tmdbId = item.tmdbId, mediaType = item.mediaType, added = false))
                                localMediaRepository.updatePlaybackPosition(item.tmdbId, item.mediaType)
                            }
                        }
                    } catch (e: Exception) {
                        Timber.w(e, "[FavSync] Retry failed for tmdbId=${item.tmdbId}, will retry later")
                    }
                }
                if (pending.isNotEmpty()) {
                    Timber.i("[FavSync] Retry pending sync: ${pending.size} items processed")
                }
            } catch (e: Exception) {
                Timber.e(e, "[FavSync] Retry pending sync failed")
            }
        }
    }

    suspend fun clearLocalFavorites() {
        withContext(Dispatchers.IO) {
            // There is no login check here, so this also runs while signed out.
            localMediaRepository.replaceMediaList()
        }
    }
}
