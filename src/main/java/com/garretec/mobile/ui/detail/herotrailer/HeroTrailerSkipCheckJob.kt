package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * While mounted, re-checks every 2s whether the trailer has to be skipped at
 * runtime, and reports the reason once it has.
 */
internal suspend fun CoroutineScope.HeroTrailerSkipCheckJob(
	context: Context,
	controller: HeroTrailerController,
	html: MutableState<String?>,
	onFailed: () -> Unit,
	trailer: TrailerInfo,
	startedAt: Long,
) {
	html.value ?: return
	while (isActive) {
		// The first check runs only after the first 2s.
		delay(2000L)
		val allowsLoad = controller.enabled
		// allowsLoad is read on the caller's dispatcher; only the gate check runs on IO.
		val skipReason = withContext(Dispatchers.IO) { heroTrailerGateCheck(context, allowsLoad) }
		if (skipReason != null) {
			logTiming(trailer, startedAt, "skip reason=$skipReason runtime=true")
			// Stops after the first skip reason, so onFailed fires once.
			onFailed()
			break
		}
	}
}
