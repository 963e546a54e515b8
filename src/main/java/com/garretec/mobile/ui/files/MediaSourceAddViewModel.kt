/*
 * Adds or updates an Emby media source and reports progress and errors through a state flow. For a
 * new source, it first asks the feature gate whether another source is allowed. It then normalizes
 * the server URL and authenticates against the server. On success it inserts or updates the source
 * entity and stores the access token under the same ID. Every failure path ends by clearing
 * isSaving and setting an error message, and the UI clears the resulting flags through the two
 * reset methods.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.serialization.json.Json
import app.resources.StringResources
import app.settings.AppSettings
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyAuthError
import com.garretec.mobile.data.emby.EmbyAuthResult
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.domain.membership.FeatureGate
import timber.log.Timber
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class MediaSourceAddViewModel(
    internal val mediaSourceRepository: MediaSourceRepository,
    private val credentialsRepository: NetworkCredentialsRepository,
    private val configurationRepository: AppSettings,
    private val httpClient: OkHttpClient,
    internal val context: Context,
    private val featureGate: FeatureGate
) : ViewModel() {
    
    /**
     * Mutable backing state; outside callers observe only the read-only uiState view below.
     */
    internal val _uiState = MutableStateFlow(AddEmbySourceUiState())
    val uiState: StateFlow<AddEmbySourceUiState> = _uiState.asStateFlow()
    
    /**
     * Check if user can add a new source.
     * Returns true if allowed, false if blocked (also sets uiState.error and uiState.membershipBlock).
     */
    private suspend fun checkSourceAddLimit(sourceType: String): Boolean {
        val currentCount = mediaSourceRepository.clearMediaSources()
        // The gate receives the value returned by clearMediaSources as currentSourceCount, along
        // with the source type.
        val result = featureGate.check("source_add_limit", "添加文件源", mapOf(
            "currentSourceCount" to currentCount,
            "sourceType" to sourceType
        ))

        if (result.allowed) return true

        // isSaving is reset here because the caller returns straight out of its coroutine, and
        // nothing else would clear the flag. The whole gate result is kept so the UI can render
        // the block, not only its message.
        _uiState.update { it.copy(isSaving = false, error = result.blockedMessage, membershipBlock = result) }
        return false
    }

    fun saveEmbySource(
        sourceId: String?,
        serverUrl: String,
        username: String,
        password: String,
        displayName: String
    ) {
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, error = null) }
            
            try {
                // Check membership limit for new sources
                if (sourceId == null) {
                    // Edits (non-null sourceId) skip the limit check; only brand-new sources count
                    // against the gate.
                    if (!checkSourceAddLimit("EMBY")) return@launch
                }

                // Normalize server URL
                var normalizedUrl = serverUrl.trim().trimEnd('/')
                if (!normalizedUrl.startsWith("http://") && !normalizedUrl.startsWith("https://")) {
                    normalizedUrl = "http://$normalizedUrl"
                }
                
                // Validate fields
                if (normalizedUrl.isBlank()) {
                    // Validation errors are thrown so that the catch block below turns their
                    // message into uiState.error.
                    throw IllegalArgumentException(context.getString(StringResources.server_field_empty))
                }
                if (username.isBlank()) {
                    throw IllegalArgumentException(context.getString(StringResources.login_username_field_empty))
                }
                
                // Test authentication
                Timber.i("🔑 [Emby] Auth test: url=$normalizedUrl, username=$username")
                // Authentication runs before anything is written, so a failed login leaves stored
                // sources and credentials untouched.
                val result = EmbyApiClient.authenticate(normalizedUrl, username, password, context, httpClient)
                
                when (result) {
                    is EmbyAuthResult.Success -> {
                        // Auth success — save credentials
                        val existingSource = sourceId?.let { mediaSourceRepository.getSourceById(it) }
                        // A fresh random UUID is used when sourceId is null or matches no stored
                        // source, and that ID keys the entity, the UA flag and the token alike.
                        val targetSourceId = existingSource?.id ?: UUID.randomUUID().toString()
                        // Only an empty displayName falls back to the server's reported name; a
                        // whitespace-only name is kept as given.
                        val sourceName = displayName.ifEmpty { result.serverName }
                        
                        // Save UA compatibility mode if used
                        if (result.usedCompatibleMode) {
                            // The compatibility flag is keyed by targetSourceId, which is why the
                            // ID is resolved before this step.
                            configurationRepository.setEmbyUaCompatible(targetSourceId)
                            Timber.i("📁 [Emby] Compatible UA mode saved for source: $targetSourceId")
                        }
                        
                        val embyCredentials = EmbyCredentials(
                            username = username,
                            userId = result.userId,
                            serverName = result.serverName
                        )
                        
                        // For an existing source, copy keeps every field not listed here. In both
                        // branches the path is reset to "/" and the credentials are stored as
                        // JSON.
                        val sourceEntity = if (existingSource != null) {
                            existingSource.copy(
                                name = sourceName,
                                type = SourceType.EMBY,
                                baseUrl = normalizedUrl,
                                normalizedPath = "/",
                                credentials = Json.encodeToString(EmbyCredentials.serializer(), embyCredentials)
                            )
                        } else {
                            MediaSourceEntity(
                                id = targetSourceId,
                                name = sourceName,
                                type = SourceType.EMBY,
                                baseUrl = normalizedUrl,
                                normalizedPath = "/",
                                credentials = Json.encodeToString(EmbyCredentials.serializer(), embyCredentials)
                            )
                        }
                        
                        if (existingSource != null) {
                            mediaSourceRepository.updateMediaSource(sourceEntity)
                        } else {
                            mediaSourceRepository.saveMediaSource(sourceEntity, true)
                        }
                        
                        // Save access token
                        credentialsRepository.saveCredentials(targetSourceId, username, result.accessToken)
                        
                        Timber.i("📁 [Emby] Source saved: name=$sourceName, id=$targetSourceId")
                        // saveSuccess stays true until clearBlockedMessage is called, because
                        // starting a new save resets only isSaving and error.
                        _uiState.update { it.copy(isSaving = false, saveSuccess = true) }
                    }
                    is EmbyAuthResult.Failed -> {
                        // Auth failed — don't save, show error
                        val errorMsg = when (val error = result.error) {
                            is EmbyAuthError.NetworkError -> context.getString(StringResources.error_connection_failed)
                            is EmbyAuthError.InvalidCredentials -> context.getString(StringResources.login_invalid_credentials)
                            is EmbyAuthError.ServerNotFound -> context.getString(StringResources.add_emby_error_server_not_found)
                            is EmbyAuthError.GatewayError -> context.getString(StringResources.add_emby_error_gateway, error.code)
                            is EmbyAuthError.Forbidden -> error.reason ?: context.getString(StringResources.error_connection_failed)
                            is EmbyAuthError.Unknown -> context.getString(StringResources.add_emby_error_login_failed, error.message)
                        }
                        // The error is thrown so it shares the single catch path that logs it and
                        // publishes it to the UI.
                        throw RuntimeException(errorMsg)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "📁 [Emby] Save source failed")
                // If the exception carries no message, the generic save-failed string is shown
                // instead.
                _uiState.update { it.copy(isSaving = false, error = e.message ?: context.getString(StringResources.add_source_save_failed)) }
            }
        }
    }
    
    /**
     * Clear the membership block after display.
     */
    fun clearError() {
        // Only membershipBlock is cleared here; any error text set alongside it stays in the
        // state.
        _uiState.update { it.copy(membershipBlock = null) }
    }

    // Resets the save-success flag.
    fun clearBlockedMessage() {
        // A consumer should call this after reacting to success so the same flag does not fire
        // again.
        _uiState.update { it.copy(saveSuccess = false) }
    }
}
