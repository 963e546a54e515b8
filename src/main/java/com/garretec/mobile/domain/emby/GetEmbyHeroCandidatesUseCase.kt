/*
 * Looks up the source record, decodes its stored JSON credentials for a userId, reads the access
 * token by the record's id, and builds a client through the injected factory. It then fetches up
 * to limit hero items and converts each one on its own. Missing or blank data at any step ends the
 * call early without a log line. Only thrown exceptions reach the outer catch and are logged.
 */
package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.toRemoteItem
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * 拉取 Emby 源的 Hero 候选项,转换为 List<UnifiedMediaItem.RemoteItem>。
 *
 * userId 从 [MediaSourceRepository] 中源的 credentials 解析,accessToken 从
 * [NetworkCredentialsRepository] 取,然后构造一个 EmbyApiClient 拉取候选。
 *
 * 失败时返回空 list。
 */
class GetEmbyHeroCandidatesUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val embyApiClientFactory: (
        baseUrl: String,
        accessToken: String?,
        selectedSourceId: String
    ) -> EmbyApiClient,
) {
    /**
     * Extra fields in the stored credentials JSON are ignored, so they do not fail the decode and
     * empty the result.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * @param sourceId Emby 源 ID
     * @param limit 候选上限(默认 10)
     */
    suspend operator fun invoke(
        sourceId: String,
        limit: Int = 10,
    ): List<UnifiedMediaItem.RemoteItem> {
        return try {
            val entity = mediaSourceRepository.getSourceById(sourceId) ?: return emptyList()
            val credentialsJson = entity.credentials ?: return emptyList()
            // A malformed credentials string is swallowed here and yields an empty list, so it
            // never reaches the error log in the outer catch.
            val creds = runCatching { json.decodeFromString<EmbyCredentials>(credentialsJson) }
                .getOrNull() ?: return emptyList()
            // userId 或 accessToken 为空时静默返回空 list
            val userId = creds.userId.takeIf { it.isNotBlank() } ?: return emptyList()
            val accessToken = networkCredentialsRepository.getPassword(entity.id)
                .takeIf { it.isNotBlank() } ?: return emptyList()
            val client = embyApiClientFactory(entity.baseUrl, accessToken, entity.id)
            // The limit is passed through unchanged, so the server caps the count and conversion
            // can only lower it.
            val heroItems = client.getHeroCandidates(userId, limit)
            // A failed conversion drops just that item, so one bad entry does not empty the whole
            // list.
            val candidates = heroItems.mapNotNull { item ->
                runCatching { item.toRemoteItem(sourceId, client) }
                    .onFailure { err ->
                        // 逐条 catch:单条转换失败就 skip,并记录 id/name/type 便于定位
                        Timber.w(
                            err,
                            "📦 [Emby][$sourceId] Failed to convert item: Id=${item.id}, " +
                                "Name=${item.name}, Type=${item.type}",
                        )
                    }.getOrNull()
            }
            // The two counts show how many items were dropped; for example, 8/10 means two
            // conversions failed.
            Timber.i(
                "📦 [Emby][$sourceId] Successfully converted ${candidates.size}/${heroItems.size} hero candidates",
            )
            candidates
        } catch (error: Exception) {
            Timber.e(
                error,
                "📦 [Emby][$sourceId] Failed to get hero candidates",
            )
            emptyList()
        }
    }
}
