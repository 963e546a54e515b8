/*
 * Keeps custom AI provider settings as Compose state and runs at most one network or storage
 * operation at a time. The stored config loads on the IO dispatcher at creation. runOperation
 * checks a trimmed draft, sets busyOp, then launches the work on viewModelScope. Results update
 * config, timeout, models and status, which holds a string resource id. busyOp is cleared in
 * finally on every outcome.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.R
import com.garretec.tv.data.scraper.ai.AIUrlFactory
import com.garretec.tv.data.scraper.ai.AiRequestException
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class CustomAiViewModel internal constructor(
    private val store: CustomAiConfigStore,
    private val client: CustomAIScraper
) : ViewModel() {
    var config by mutableStateOf(CustomAIProviderConfig())
    var timeout by mutableStateOf("15")
    /**
     * Name of the running operation, or null when idle.
     */
    var busyOp by mutableStateOf<String?>(null)
    var status by mutableStateOf<Int?>(null)
    var models by mutableStateOf<List<String>>(emptyList())
    val isBusy get() = busyOp != null
    /**
     * The timeout is kept as text so the field can hold unparsed input until runOperation checks
     * it.
     */
    init { viewModelScope.launch { config = withContext(Dispatchers.IO) { store.loadConfig() }; timeout = config.timeoutSeconds.toString(); busyOp = null } }
    // A changed endpoint or key invalidates the loaded model list.
    fun saveConfig(v: CustomAIProviderConfig) { val reset = v.baseURL.trim() != config.baseURL.trim() || v.apiKey.trim() != config.apiKey.trim(); config = v; status = null; if (reset) models = emptyList() }
    fun runOperation(operation: String) {
        if (isBusy) return
        // Non-numeric timeout text becomes 0, so "abc" later fails the 5..30 range check.
        val draft = config.copy(baseURL = config.baseURL.trim(), model = config.model.trim(), apiKey = config.apiKey.trim(), timeoutSeconds = timeout.toIntOrNull() ?: 0)
        // Clearing needs no validation; listing models only needs a usable URL and key.
        if (operation != "clear" && (operation != "models" && (operation == "test" || draft.enabled) && !draft.isValid)) { status = R.string.custom_ai_invalid; return }
        // For example, "45" or "4" is rejected, while clear ignores the timeout.
        if (operation != "clear" && draft.timeoutSeconds !in 5..30) { status = R.string.custom_ai_invalid; return }
        // Listing models also needs a model URL that AIUrlFactory can build from the base URL.
        if (operation == "models" && (AIUrlFactory.buildModelUrl(draft.baseURL, "models") == null || draft.apiKey.isBlank())) { status = R.string.custom_ai_invalid; return }
        // Set before launching, so a second call returns at the isBusy check until finally resets
        // it.
        busyOp = operation; status = null
        viewModelScope.launch {
            try {
                Timber.i("[CustomAI] Settings operation=%s started", operation)
                when (operation) {
                    "models" -> { models = client.fetchModels(draft); status = R.string.custom_ai_loaded }
                    "test" -> { client.testConnection(draft); status = R.string.custom_ai_success }
                    "save", "clear" -> { val next = if (operation == "clear") CustomAIProviderConfig() else draft; withContext(Dispatchers.IO) { store.saveConfig(next) }; config = next; timeout = next.timeoutSeconds.toString(); models = emptyList(); status = R.string.custom_ai_saved }
                }
                Timber.i("[CustomAI] Settings operation=%s completed modelCount=%d", operation, models.size)
            } catch (error: CancellationException) { throw error } catch (error: Exception) {
                val reason = (error as? AiRequestException)?.reason
                // Save and clear failures always show the storage message. Otherwise
                // AiRequestException reasons choose the text, for example HTTP_403 gives auth.
                // Unknown reasons or other exceptions fall back to network.
                status = if (operation == "save" || operation == "clear") R.string.custom_ai_storage else when (reason) { "HTTP_401", "HTTP_403" -> R.string.custom_ai_auth; "HTTP_404" -> R.string.custom_ai_notfound; "HTTP_429" -> R.string.custom_ai_rate; "INCOMPATIBLE_SCHEMA", "INVALID_JSON", "INVALID_RESULT", "RESPONSE_TOO_LARGE" -> R.string.custom_ai_schema; else -> R.string.custom_ai_network }
                Timber.w("[CustomAI] Settings operation=%s failed reason=%s", operation, reason ?: error.javaClass.simpleName)
            } finally { busyOp = null }
        }
    }
}
