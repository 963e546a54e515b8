/*
 * Turns each polled PIN status into view model changes. On authorization it stores the token,
 * account ID and username, then picks the next login step. On expiry or error it resets the step
 * to Idle with a message. Pending and rate-limited statuses leave the state alone.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexPinStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * 处理 PIN 轮询得到的每个 [PlexPinStatus]：授权成功后保存凭据并继续登录流程，
 * 过期或出错时回到 [PlexAuthStep.Idle]。
 */
internal class PinStatusCollector(
    private val viewModel: PlexSourceViewModel,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val status = value as PlexPinStatus
        when (status) {
            is PlexPinStatus.Pending -> Unit
            is PlexPinStatus.Authorized -> {
                // Only the token's length is logged, never its value.
                AppLogger.instance.i(
                    "[PlexAuth] pin authorized: tokenLen=${status.authToken.length}"
                )
                // All three fields are set before the branch below, which reads currentAccountId
                // back from the view model.
                viewModel.currentAuthToken = status.authToken
                viewModel.currentAccountId = status.accountId
                viewModel.currentUsername = status.username

                // 没有账号 ID 时先用 token 获取用户信息，否则直接发现服务器
                if (viewModel.currentAccountId.isBlank()) {
                    viewModel.validateTokenForUserInfo(status.authToken)
                } else {
                    viewModel.discoverServers(status.authToken)
                }
            }
            is PlexPinStatus.Expired -> {
                viewModel._uiState.update {
                    it.copy(step = PlexAuthStep.Idle, error = "PIN 已过期，请重试")
                }
            }
            is PlexPinStatus.Error -> {
                viewModel._uiState.update {
                    // The error value is mapped to display text through the view model, the same
                    // way as in the PIN-creation failure path.
                    it.copy(step = PlexAuthStep.Idle, error = viewModel.errorMessage(status.error))
                }
            }
            is PlexPinStatus.RateLimited -> Unit
        }
    }
}
