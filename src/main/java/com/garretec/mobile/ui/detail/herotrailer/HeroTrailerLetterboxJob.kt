/*
 * Waits 700 ms, then loops. Each pass needs the hero to be active, fully faded in and laid out. It
 * builds a screen Rect from latestBounds and passes it to applyLetterbox with a vertical offset
 * and a frame height in pixels. It then feeds the sample to HeroTrailerLetterboxSampling until
 * offer reports done. Only a non-null merged result reaches bars and the store. A null result is
 * logged and leaves bars unchanged, as does any early return.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import android.graphics.Rect
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterbox
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterboxSampling
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterboxStore
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.roundToInt

/**
 * Runs once the trailer is `playing` and has no cached bars: samples the hero's
 * on-screen rect until the letterbox sampling is done, then applies the result
 * and stores it for the trailer's key.
 */
internal suspend fun CoroutineScope.HeroTrailerLetterboxJob(
	context: Context,
	activeState: androidx.compose.runtime.State<kotlin.Boolean>,
	videoAlpha: () -> Float,
	density: Density,
	store: HeroTrailerLetterboxStore,
	trailer: TrailerInfo,
	phase: MutableState<String>,
	cached: MutableState<kotlin.Boolean>,
	startedAt: Long,
	latestBounds: androidx.compose.runtime.State<androidx.compose.ui.geometry.Rect>,
	latestFrame: androidx.compose.runtime.State<Float>,
	latestOffset: androidx.compose.runtime.State<Float>,
	bars: MutableState<HeroTrailerLetterbox?>,
) {
	if (phase.value != "playing") return
	if (cached.value) return
	val activity = context.findActivity()
	// Below API 26, or when no activity is found, no sample is taken and bars stay unset.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity == null) {
		logTiming(trailer, startedAt, "letterbox skipped reason=apiOrWindow")
		return
	}
	delay(700L)
	val sampling = HeroTrailerLetterboxSampling()
	while (true) {
		if (!isActive) return
		// Waits while the hero is inactive or videoAlpha is under 0.999, so samples are only taken
		// at full opacity.
		if (!activeState.value || videoAlpha() < 0.999f) {
			delay(300L)
			continue
		}
		val rect = latestBounds.value
		// A hero with no width or height gives nothing to sample, so it retries after 300 ms.
		if (rect.width <= 0f || rect.height <= 0f) {
			delay(300L)
			continue
		}
		// Upper middle of the hero: 30–70% of its width, top 45% of its height.
		val sampleSize = Rect(
			(rect.left + 0.3f * rect.width).roundToInt(),
			rect.top.roundToInt(),
			(rect.left + 0.7f * rect.width).roundToInt(),
			(rect.top + 0.45f * rect.height).roundToInt(),
		)
		val alpha = with(density) { latestFrame.value.dp.toPx() }
		// Centres the frame vertically in the hero. With rect.height 600 px and alpha 400 px, dy
		// is the offset in pixels plus 100.
		val dy = with(density) { latestOffset.value.dp.toPx() } + (rect.height - alpha) / 2f
		val sample = applyLetterbox(activity, sampleSize, dy, alpha)
		// The hero may have become inactive or faded while sampling.
		if (!activeState.value || videoAlpha() < 0.999f) {
			delay(300L)
			continue
		}
		// A missing sample is offered as null with upperBoundOnly false, and offer decides whether
		// sampling is finished.
		val done = sampling.offer(sample?.letterbox, sample?.upperBoundOnly == true)
		logTiming(trailer, startedAt, "letterbox sample#${sampling.tries} top=${sample?.letterbox?.top} upperBoundOnly=${sample?.upperBoundOnly} merged=${sampling.result?.top} done=$done")
		if (done) break
		// Re-sample after 1.5s.
		delay(1500L)
	}
	val finalLetterbox = sampling.result
	if (finalLetterbox == null) {
		logTiming(trailer, startedAt, "letterbox unusable tries=${sampling.tries}")
		return
	}
	bars.value = finalLetterbox
	store.put(trailer.key, finalLetterbox)
	logTiming(trailer, startedAt, "letterbox applied top=${finalLetterbox.top} bottom=${finalLetterbox.bottom}")
}
