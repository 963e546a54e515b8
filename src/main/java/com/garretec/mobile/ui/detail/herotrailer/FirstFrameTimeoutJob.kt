package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.MutableState
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.delay

/** Reports a failure when the trailer is still loading after 25s of active time. */
internal suspend fun FirstFrameTimeoutJob(
	activeState: androidx.compose.runtime.State<kotlin.Boolean>,
	activeReason: () -> String,
	onFailed: () -> Unit,
	html: MutableState<String?>,
	phase: MutableState<String>,
	trailer: TrailerInfo,
	startedAt: Long,
) {
	// Without html nothing loads, so no timeout runs.
	html.value ?: return
	// Counts only the time while active.
	var loadingMs = 0L
	while (phase.value == "loading") {
		delay(250L)
		// Only active 250ms ticks count, so 100 of them make 25s; onFailed fires at most once.
		if (activeState.value) loadingMs += 250L
		if (loadingMs >= 25_000L) {
			logTiming(trailer, startedAt, "first frame timeout activeMs=$loadingMs ${activeReason()}")
			onFailed()
			break
		}
	}
}
