/*
 * Creates the trailer host view for AndroidView and wires it to the shared state. A callbacks
 * listener is built from the trailer, reachability, controller and states; the HeroTrailerHost
 * gets the trailer key and resolved URL, is published through trailerFrameRef and attached to the
 * controller, then wrapped in a TrailerHostHolder.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability
import com.garretec.tv.data.model.TrailerInfo

internal class HeroTrailerHostFactory(
    private val context: Context,
    private val trailer: TrailerInfo,
    private val resolvedVideoUrl: MutableState<String?>,
    private val activeState: State<Boolean>,
    private val heroReachability: HeroTrailerReachability,
    private val controller: HeroTrailerController,
    private val toggleMuteForController: () -> Unit,
    private val embedTeardownLatched: MutableState<String?>,
    private val trailerFrameRef: MutableState<HeroTrailerHost?>,
) : (Context) -> TrailerHostHolder {
    override fun invoke(it: Context): TrailerHostHolder {
        val videoKey = trailer.key
        // resolvedVideoUrl must already be set when the view is created; a null value throws here.
        val videoUrl = resolvedVideoUrl.value!!
        val trailerListener =
            HeroTrailerHostCallbacks(
                activeState = activeState,
                trailer = trailer,
                heroReachability = heroReachability,
                controller = controller,
                toggleMuteForController = toggleMuteForController,
                videoUiActivated = embedTeardownLatched,
                trailerFrameRef = trailerFrameRef,
            )
        val view =
            HeroTrailerHost(
                context = context,
                videoKey = videoKey,
                videoUrl = videoUrl,
                listener = trailerListener,
            )
        trailerFrameRef.value = view
        controller.attachHost(view)
        // Copies the controller's mute state and activeState so the new view starts in step with
        // them.
        view.setMuted(controller.isMuted())
        view.setActive(activeState.value)
        return TrailerHostHolder(context, view)
    }
}
