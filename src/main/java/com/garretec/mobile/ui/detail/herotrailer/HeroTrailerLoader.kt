/*
 * Prepares the hero trailer player page for one trailer. A gate check and a reachability check run
 * first. If either yields a reason, the trailer is skipped through onFailed. Otherwise the code
 * loads any stored letterbox bars, builds the player HTML from two bundled assets and sets phase
 * to loading. Results leave only through the passed MutableState holders, and each step is timed
 * against startedAt.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterbox
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterboxStore
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability
import com.garretec.tv.data.model.TrailerInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun HeroTrailerLoader(
    context: Context,
    controller: HeroTrailerController,
    reachability: HeroTrailerReachability,
    store: HeroTrailerLetterboxStore,
    onFailed: () -> Unit,
    bars: MutableState<HeroTrailerLetterbox?>,
    cached: MutableState<Boolean>,
    html: MutableState<String>,
    phase: MutableState<String>,
    trailer: TrailerInfo,
    startedAt: Long
) {
    logTiming(trailer, startedAt, "start name=${trailer.name} type=${trailer.type} official=${trailer.official}")
    // Cancellation is rethrown so a cancelled caller is not reported as a failure. Any other
    // exception logs its class name and calls onFailed.
    try {
        coroutineScope {
            // Runs alongside the checks, so no outcome is applied before 400 ms have passed, even
            // when the checks finish sooner.
            val settle = async { delay(400L) }
            val enabled = controller.enabled
            val gate = withContext(Dispatchers.Default) { heroTrailerGateCheck(context, enabled) }
            // Reachability is consulted only when the gate returns null, so a gate reason always
            // wins.
            val reason = gate ?: if (reachability.isReachable()) null else "youtubeUnreachable"
            settle.await()
            if (reason != null) {
                logTiming(trailer, startedAt, "skip reason=$reason")
                onFailed()
            } else {
                bars.value = store.get(trailer.key)
                // Records whether bars for this trailer key were already stored.
                cached.value = bars.value != null
                if (cached.value) logTiming(trailer, startedAt, "letterbox cached top=${bars.value?.top} bottom=${bars.value?.bottom}")
                html.value = withContext(Dispatchers.IO) {
                    val audio = context.assets.open("trailer_audio.js").bufferedReader().use { it.readText() }
                    val tpl = context.assets.open("hero_trailer_player.html").bufferedReader().use { it.readText() }
                    // The key goes into a single-quoted JS string inside the page
                    val videoId = trailer.key.toString().replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c")
                    tpl.replace("/*TRAILER_AUDIO*/", audio).replace("/*TRAILER_CONFIG*/", "window.__VIDEO_ID__='$videoId';window.__ORIGIN__='https://www.app-origin.example';window.__MUTED__=true;")
                }
                // Set only on the success path, after html has been filled.
                phase.value = "loading"
            }
        }
    } catch (e: CancellationException) { throw e } catch (e: Exception) { logTiming(trailer, startedAt, "skip reason=setup:${e.javaClass.simpleName}"); onFailed() }
}
