/*
 * Serves as the shared write-back path for server user data. It parses the media path into a
 * source id and an item id, resolves the userId and token through the repositories held by the use
 * case, and builds a client. It then runs the caller's lambda, such as markPlayedOnServer or
 * removeFromServerResume. A true result means the write either succeeded or was skipped on
 * purpose, and false means the call failed.
 */
package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * Emby 服务端用户数据写回的公共入口:解析 sourceId → 取凭据 → 构造
 * EmbyApiClient → 跑 [call]。非 Emby 路径或缺源/凭据时跳过并返回 true;
 * 写回异常返回 false(协程取消除外)。
 */
internal suspend fun writeUserData(
    mediaPath: String,
    action: String,
    useCase: SyncEmbyResumeUseCase,
    call: suspend (EmbyApiClient, userId: String, itemId: String) -> Boolean,
): Boolean {
    val parsed = EmbyMediaIdParser.parse(mediaPath)
    val sourceId = parsed?.sourceId
    // The parser can return a result whose sourceId is null, so both checks are needed before the
    // lookups.
    if (parsed == null || sourceId == null) {
        Timber.w(
            "[EmbyUserData] %s 跳过：不是 Emby 路径 path=%s", action, mediaPath,
        )
        return true
    }
    val entity = useCase.mediaSourceRepository.getSourceById(sourceId)
    // A blank credentials string, JSON that cannot be decoded, and a blank userId all collapse to
    // null here.
    val userId = entity?.credentials?.takeIf { it.isNotBlank() }?.let {
        runCatching { SyncEmbyResumeUseCase.json.decodeFromString<EmbyCredentials>(it) }.getOrNull()
    }?.userId?.takeIf { it.isNotBlank() }
    // These lookups run outside the try, so any exception they throw reaches the caller instead of
    // becoming false.
    val splitToken = useCase.networkCredentialsRepository.getPassword(sourceId).takeIf { it.isNotBlank() }
    // The cancellation catch must stay ahead of the Exception catch, because CancellationException
    // is itself an Exception and would otherwise be turned into false.
    val result = try {
        when {
            entity == null || userId == null || splitToken == null -> {
                Timber.w(
                    "[EmbyUserData] %s 跳过：缺源或凭据 sourceId=%s", action, sourceId,
                )
                true
            }
            else -> {
                val client = useCase.embyApiClientFactory(entity.baseUrl, splitToken, sourceId)
                val ok = call(client, userId, parsed.itemId)
                Timber.i(
                    "[EmbyUserData] %s 服务端写回 sourceId=%s itemId=%s ok=%s",
                    action, sourceId, parsed.itemId, ok,
                )
                ok
            }
        }
    } catch (error: CancellationException) {
        throw error  // 协程取消语义必须传播,不能当网络异常吞掉
    } catch (error: Exception) {
        Timber.w(error, "[EmbyUserData] %s 写回失败 sourceId=%s itemId=%s",
            action, sourceId, parsed.itemId)
        false
    }
    return result
}
