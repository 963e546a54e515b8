/*
 * Runs log diagnostics as a small state machine behind a StateFlow: the screen calls exportToLocal
 * or uploadToServer and renders the state it observes. Both paths first ask the collect use case,
 * with LOG_COLLECTION_HOURS, for a log file. Export stops there with ExportSuccess. Upload moves
 * on to Uploading and ends in UploadSuccess or Error. reset puts the state back to Idle.
 */
package com.garretec.mobile.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.usecase.CollectLogsUseCase
import com.garretec.mobile.domain.usecase.UploadLogUseCase
import timber.log.Timber

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 日志诊断 ViewModel
 */
class DiagnosticLogViewModel(
    private val collectLogsUseCase: CollectLogsUseCase,
    private val uploadLogUseCase: UploadLogUseCase
) : ViewModel() {

    /**
     * Starts as Idle and only this class writes it, while the screen reads the read-only view
     * below.
     */
    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state.asStateFlow()

    sealed class State {
        data object Idle : State()
        data object Collecting : State()
        data object Uploading : State()
        data class Error(val message: String) : State()
        /** 本地导出成功 */
        data class ExportSuccess(val file: File) : State()
        /** 上传成功（上传模式显示） */
        data class UploadSuccess(val fileName: String) : State()
    }

    /** 本地导出模式：收集日志 */
    fun exportToLocal() {
        viewModelScope.launch {
            Timber.i("[DiagnosticLog] Export requested")
            _state.value = State.Collecting

            // A failed Result becomes Error, with fallback text when the exception has no message.
            // return@launch then ends the coroutine, so ExportSuccess is not set.
            val exportFile = collectLogsUseCase(LOG_COLLECTION_HOURS).getOrElse { error ->
                _state.value = State.Error(error.message ?: "Export failed")
                return@launch
            }

            _state.value = State.ExportSuccess(exportFile)
            Timber.i("[DiagnosticLog] Export ready: ${exportFile.name}")
        }
    }

    /** 上传模式：收集日志 → 上传到服务端 */
    fun uploadToServer() {
        viewModelScope.launch {
            Timber.i("[DiagnosticLog] Upload requested")
            _state.value = State.Collecting

            val exportFile = collectLogsUseCase(LOG_COLLECTION_HOURS).getOrElse { error ->
                _state.value = State.Error(error.message ?: "Log collection failed")
                return@launch
            }

            // This is set only after collection succeeds, so the screen can tell the collecting
            // phase from the uploading phase.
            _state.value = State.Uploading

            // The success value is stored as UploadSuccess.fileName, and a failure becomes Error
            // in the same way as a collection failure.
            uploadLogUseCase(exportFile).fold(
                onSuccess = { runUrl -> _state.value = State.UploadSuccess(runUrl) },
                onFailure = { error -> _state.value = State.Error(error.message ?: "Upload failed") }
            )
        }
    }

    /**
     * Sets the state to Idle and does nothing else, so a launch that is still running can
     * overwrite it when it finishes.
     */
    fun reset() {
        _state.value = State.Idle
    }

    companion object {
        /**
         * Both paths pass this value unchanged to the collect use case.
         */
        private const val LOG_COLLECTION_HOURS = 12
    }
}
