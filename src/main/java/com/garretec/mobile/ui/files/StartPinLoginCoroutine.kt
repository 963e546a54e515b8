/*
 * Drives the start of PIN login. The step first becomes Polling and any old error is cleared
 * before the network call. It then becomes either Idle with an error, or PinCreated carrying the
 * PIN and its auth URL, after which polling begins.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.CoroutineScope
import com.garretec.mobile.data.plex.createPin
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * [PlexSourceViewModel] 的 PIN 登录协程：创建 PIN，写入授权地址，然后开始轮询。
 * 创建失败或抛出异常时回到 [PlexAuthStep.Idle] 并写入错误信息。
 */
internal class StartPinLoginCoroutine(
    private val viewModel: PlexSourceViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel._uiState.update { it.copy(step = PlexAuthStep.Polling, error = null) }
        try {
            // A null PIN signals failure, and errorType is then mapped to the message shown.
            val (pin, errorType) = viewModel.authClient.createPin()
            if (pin == null) {
                viewModel._uiState.update {
                    it.copy(
                        step = PlexAuthStep.Idle,
                        error = viewModel.errorMessage(errorType),
                    )
                }
                return
            }
            // The URL is built from the PIN's code, while polling later uses its id.
            val authUrl = viewModel.authClient.buildAuthUrl(pin.code)
            viewModel._uiState.update {
                it.copy(
                    step = PlexAuthStep.PinCreated(pin = pin, authUrl = authUrl),
                )
            }
            // Polling starts only after PinCreated has been written to the state.
            viewModel.startPolling(pin)
        } catch (e: Exception) {
            Timber.e(e, "[PlexAuth] startPinLogin failed")
            viewModel._uiState.update {
                it.copy(
                    step = PlexAuthStep.Idle,
                    error = e.message ?: "PIN 创建失败",
                )
            }
        }
    }
}
