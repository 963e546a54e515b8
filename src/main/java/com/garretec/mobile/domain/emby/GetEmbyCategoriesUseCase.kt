package com.garretec.mobile.domain.emby

import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import emby.category.EmbyCategoryUiModel
import kotlinx.serialization.decodeFromString

/**
 * Fetches Emby library views and maps them into [EmbyCategoryUiModel].
 *
 * Error contract (NEVER silently swallowed):
 *  - sourceId unknown to DB        → IllegalStateException("Source not found")
 *  - source.credentials null       → Exception("Credentials is empty")
 *  - credentials cannot be parsed  → re-throws the kotlinx.serialization error
 *  - stored token is blank         → Exception("Token lost")
 *  - client network/HTTP error     → re-throws
 */
class GetEmbyCategoriesUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val embyApiClientFactory: (baseUrl: String, token: String, sourceId: String) -> EmbyApiClient,
) {
    suspend operator fun invoke(sourceId: String): List<EmbyCategoryUiModel> {
        val source = mediaSourceRepository.getSourceById(sourceId)
            ?: throw IllegalStateException("Source not found")

        val rawCredentials = source.credentials ?: throw Exception("Credentials is empty")

        // Decoding uses the shared json, which ignores unknown credential fields; malformed JSON
        // still throws.
        val credentials = json.decodeFromString<EmbyCredentials>(rawCredentials)

        // A blank stored token is treated as missing, so the client is never built with an empty
        // token.
        val token = networkCredentialsRepository.getPassword(source.id)
            .takeIf { it.isNotBlank() }
            ?: throw Exception("Token lost")

        val client = embyApiClientFactory(source.baseUrl, token, source.id)
        // Views are requested for the user id from the stored credentials, not one derived from
        // the token.
        val views = client.getUserViews(userId = credentials.userId)

        // Every mapped category is tagged with the requested sourceId.
        return views.map { embyItem ->
            EmbyCategoryUiModel(
                id = embyItem.id,
                sourceId = sourceId,
                name = embyItem.name,
                collectionType = embyItem.collectionType,
                imageUrl = embyItem.imageUrl,
            )
        }
    }
}
