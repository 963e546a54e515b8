/*
 * Polls a Pan123 OAuth session until it completes, fails or runs out of attempts, and mirrors the
 * outcome into the view model's UI state. invoke first sets isPollingPan123 and then loops,
 * waiting before each status request, so the first request goes out two seconds after start. Every
 * ending update clears the OAuth url and state and sets isPollingPan123 and isBindingPan123 to
 * false. Only a completed status that carries a binding sets isPan123BindJustSucceeded.
 */
package com.garretec.mobile.ui.files

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import timber.log.Timber

/**
 * Polls the Pan123 OAuth status for [state] and publishes the outcome to the UI state.
 */
class OAuthPollingCoroutine(
    private val viewModel: FilesViewModel,
    private val state: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel._uiState.update { it.copy(isPollingPan123 = true) }
        // Only the first 8 characters of state go to the log.
        Timber.i("[Pan123][FilesVM] start polling state=%s", state.take(8))
        // 150 attempts at 2000 ms each allow about 300 seconds of waiting, plus the time the
        // requests take.
        val maxAttempts = 150
        var attempt = 0
        // Poll every 2 seconds while the scope is active, up to maxAttempts times
        while (scope.isActive && attempt < maxAttempts) {
            // attempt counts from 1, so after a full run the timeout log reports 150.
            attempt++
            delay(2000L)
            val result = viewModel.pan123Repository.pollOAuthStatus(state)
            val response = result.getOrNull()
            // A failed result leaves response null, and the loop only logs the exception and tries
            // again, so request errors never end polling early.
            if (response == null) {
                val t: Throwable? = result.exceptionOrNull()
                Timber.w(
                    t,
                    "[Pan123][FilesVM] poll attempt=%d failed state=%s errorType=%s message=%s",
                    attempt,
                    state.take(8),
                    t?.javaClass?.simpleName,
                    t?.message,
                )
            } else {
                Timber.i(
                    "[Pan123][FilesVM] poll attempt=%d status=%s hasBinding=%s",
                    attempt,
                    response.status,
                    response.binding != null,
                )
                // A status other than completed, expired or error falls through the when without
                // action, and polling continues.
                when (response.status) {
                    "completed" -> {
                        // A completed status without binding data is reported as a failure with a
                        // fixed message rather than as a success.
                        if (response.binding == null) {
                            Timber.e("[Pan123][FilesVM] oauth completed but binding is null, treat as failure")
                            viewModel._uiState.update {
                                it.copy(
                                    isBindingPan123 = false,
                                    pan123BindError = "授权完成但绑定信息缺失，请重试",
                                    pan123OAuthUrl = null,
                                    pan123OAuthState = null,
                                    isPollingPan123 = false,
                                )
                            }
                            return
                        }
                        Timber.i(
                            "[Pan123][FilesVM] oauth completed, source persisted bindingId=%s",
                            response.binding?.bindingId,
                        )
                        viewModel._uiState.update {
                            it.copy(
                                isBindingPan123 = false,
                                pan123BindError = null,
                                pan123OAuthUrl = null,
                                pan123OAuthState = null,
                                isPollingPan123 = false,
                                isPan123BindJustSucceeded = true,
                            )
                        }
                        // return skips the timeout update below, which the loop reaches only when
                        // the attempts are used up or the scope turns inactive.
                        return
                    }
                    "expired" -> {
                        Timber.w("[Pan123][FilesVM] oauth session expired")
                        viewModel._uiState.update {
                            it.copy(
                                isBindingPan123 = false,
                                pan123BindError = "授权超时，请重试",
                                pan123OAuthUrl = null,
                                pan123OAuthState = null,
                                isPollingPan123 = false,
                            )
                        }
                        return
                    }
                    "error" -> {
                        // The server's error text is shown when present; otherwise a fixed
                        // fallback message is used.
                        Timber.e("[Pan123][FilesVM] oauth error: %s", response.error)
                        viewModel._uiState.update {
                            it.copy(
                                isBindingPan123 = false,
                                pan123BindError = response.error ?: "授权失败",
                                pan123OAuthUrl = null,
                                pan123OAuthState = null,
                                isPollingPan123 = false,
                            )
                        }
                        return
                    }
                }
            }
        }
        // Reached after 150 attempts or when isActive is false at a loop check; both cases get the
        // same message as an expired session.
        Timber.w("[Pan123][FilesVM] polling timeout after %d attempts", attempt)
        viewModel._uiState.update {
            it.copy(
                isBindingPan123 = false,
                pan123BindError = "授权超时，请重试",
                pan123OAuthUrl = null,
                pan123OAuthState = null,
                isPollingPan123 = false,
            )
        }
    }
}
