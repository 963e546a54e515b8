/*
 * Logs the new active flag and its reason, then pushes the controller's mute state and the flag to
 * the mounted host. With no host, it only logs.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.MutableState
import com.garretec.tv.data.model.TrailerInfo

internal fun HostStateUpdateJob(
	active: Boolean,
	activeReason: () -> String,
	controller: HeroTrailerController,
	trailer: TrailerInfo,
	startedAt: Long,
	mountedHost: MutableState<HeroTrailerHost?>,
) {
	logTiming(trailer, startedAt, "active=$active reason=${activeReason()}")
	mountedHost.value?.setMuted(controller.isMuted)
	mountedHost.value?.setActive(active)
}
