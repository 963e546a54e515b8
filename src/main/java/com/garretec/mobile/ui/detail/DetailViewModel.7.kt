package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.ui.detail.models.DetailUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.media.CastMember
import app.media.LoadStatus
import timber.log.Timber

class DetailViewModel(
) : ViewModel() {

    companion object {
    }

    // ── Detail ──
    private val _uiState = MutableStateFlow(DetailUiState())

    private suspend fun loadEmbyCast(item: EmbyItem, client: EmbyApiClient, userId: String) {
        try {
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(castStatus = LoadStatus.Loading) }
            }
            // Embedded people win only when non-empty; otherwise they are fetched by item id, and
            // a missing id yields an empty list.
            val people = item.people?.takeIf { it.isNotEmpty() }
                ?: item.id?.let { client.getItemPeople(userId, it) }
                ?: emptyList()
            // Only "Actor" entries are kept, capped at the first 20.
            val castMembers = people
                .filter { it.type == "Actor" }
                .take(20)
                .map { person ->
                    val personId = person.id
                    // Non-numeric Emby ids fall back to their hash code (0 when missing)
                    val numericId = personId?.toIntOrNull() ?: personId.hashCode()
                    CastMember(
                        id = numericId,
                        name = person.name ?: "Unknown",
                        character = person.role ?: "",
                        profileUrl = person.id?.let { client.getPersonImageUrl(it, 200) }
                    )
                }
            Timber.i("[Detail][Emby] local cast loaded count=%d sample=%s (Emby internal ids — NOT TMDB ids, awaiting TMDB richMeta replace)",
                castMembers.size,
                castMembers.take(3).joinToString(",") { "${it.name}#${it.id}" })
            withContext(Dispatchers.Main) {
                // An empty cast resets the status to NotStarted instead of Success, so no cast is
                // shown as loaded.
                _uiState.update { it.copy(
                    cast = castMembers,
                    castStatus = if (castMembers.isNotEmpty()) LoadStatus.Success else LoadStatus.NotStarted
                )
                }
            }
        } catch (e: Exception) {
            // Any failure, including the people fetch, marks the status Failed and leaves the
            // previous cast list unchanged.
            Timber.e(e, "[Detail] Load Emby cast failed")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(castStatus = LoadStatus.Failed) }
            }
        }
    }

}
