/*
 * Collecting suspends the caller for as long as the polling flow emits, and sends every status to
 * a single PinStatusCollector bound to the view model.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexPin
import kotlinx.coroutines.CoroutineScope

/**
 * 轮询 [pin] 的授权状态，并把每个状态交给 [PinStatusCollector] 处理。
 */
internal class PollPinStatusCoroutine(
    private val viewModel: PlexSourceViewModel,
    private val pin: PlexPin,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.authClient.pollPinStatus(pin.id).collect(PinStatusCollector(viewModel))
    }
}
