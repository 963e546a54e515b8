/*
 * Serves two callbacks from one class, chosen by kind, with target holding the captured value. For
 * kind 0 that is a NavHostController: the backdrop list is stored on the current entry's saved
 * state, then the gallery route is opened. For any other kind, target is a MutableState, and the
 * result is the subtitle source effect built for the player.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.player.components.SubtitleSourceEffect
import kotlin.jvm.functions.Function1
import timber.log.Timber

/**
 * Shared lambda: opens the backdrop gallery, or starts the subtitle source effect for the player.
 */
class GalleryOrSubtitleLambda(
    val kind: Int,
    val target: Any,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val backdrops = p1 as List<*>
                val navController = target as NavHostController
                // The list is copied into an ArrayList before it is saved; if there is no current
                // entry, nothing is saved but navigation still happens.
                navController.currentBackStackEntry?.savedStateHandle?.apply {
                    set(
                        "gallery_backdrops",
                        ArrayList(backdrops),
                    )
                }
                navController.navigate("gallery_all")
                Unit
            }

            else -> {
                p1 as DisposableEffectScope
                Timber.i("[SubtitleUI] open source=%s", "player")
                val openedForPlayer = "player"
                @Suppress("UNCHECKED_CAST")
                val openedSubtitleFragment = target as MutableState<String?>
                SubtitleSourceEffect(openedForPlayer, openedSubtitleFragment)
            }
        }
}
