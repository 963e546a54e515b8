package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.AndroidView
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterboxStore
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability
import com.garretec.mobile.ui.theme.ThemeColors
import com.garretec.tv.data.model.TrailerInfo

/**
 * The trailer block over the backdrop: the controller's web view, faded by [alpha]. The player's
 * events move [state] (loading, ready, playing, paused, ended, error); an error marks YouTube
 * unreachable for a minute and skips the trailer.
 */
@Composable
@Suppress("LongParameterList", "UNUSED_PARAMETER")
internal fun HeroTrailerPlayer(
    scale: Float,
    info: TrailerInfo,
    showYouTubeChrome: Boolean,
    palette: ThemeColors,
    context: Context,
    trailerVisible: State<Boolean>,
    density: Density,
    letterboxStore: HeroTrailerLetterboxStore,
    videoId: MutableState<String?>,
    loadStart: Long,
    alpha: () -> Float,
    reachability: HeroTrailerReachability,
    controller: HeroTrailerController,
    onSkip: () -> Unit,
    isVisible: Boolean,
    mediaType: String?,
    posterPalette: Color?,
    activeUrl: MutableState<String?>,
    state: MutableState<String>,
    playerSession: MutableState<HeroTrailerSession?>,
    containerBounds: MutableState<Rect>,
    revealedBeforeFade: MutableState<Boolean>,
) {
    val event = controller.lastEvent
    LaunchedEffect(controller.preparedKey, event) {
        when {
            event == null -> if (controller.preparedKey != null) state.value = "loading"
            event == "ready" -> state.value = "ready"
            event == "state=1" -> state.value = "playing"
            event == "state=2" -> state.value = "paused"
            event == "state=0" -> state.value = "ended"
            event.startsWith("error=") || event.startsWith("navigationFailed") -> {
                state.value = "error"
                reachability.markUnreachable()
            }
        }
    }
    val web = remember(controller.preparedKey) { controller.webView() } ?: return
    AndroidView(
        factory = {
            (web.parent as? ViewGroup)?.removeView(web)
            web
        },
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { this.alpha = if (revealedBeforeFade.value && state.value == "ready") 0f else alpha() }
            .testTag("hero_trailer"),
    )
}
