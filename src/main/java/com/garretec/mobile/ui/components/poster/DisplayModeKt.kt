/*
 * Supplies poster grid settings to composables: a grid layout built from PosterDisplayState
 * spacing values, and the current display mode as Compose state that stays in step with the shared
 * preferences. rememberDisplayMode loads the mode once and reloads it whenever the display-mode
 * key changes, so a choice saved by DisplayModeButton reaches every screen that holds this state.
 */
package com.garretec.mobile.ui.components.poster

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.garretec.mobile.ui.layout.AdaptiveGridCells
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.rememberRowLayout
import com.garretec.mobile.ui.layout.resolveRowSpacing

/**
 * Builds the poster grid layout from the shared poster display settings.
 */
@Composable
fun rememberPosterLayout(
    context: String,
): AdaptiveGridCells = rememberRowLayout(
    context,
    LayoutDimensions.PadPosterMinCell,
    PosterDisplayState.gridSpacing,
    resolveRowSpacing(PosterDisplayState.rowSpacing),
    3,
)

@Composable
fun rememberDisplayMode(): MutableState<PosterDisplayState> {
    val appContext = LocalContext.current.applicationContext
    val modeState = remember { mutableStateOf(PosterDisplayState.load(appContext)) }

    // Keying on appContext registers the listener once per context and removes it on dispose.
    DisposableEffect(appContext) {
        val prefs = PosterDisplayState.prefs(appContext)
        // Reacts only to the key that DisplayModeButton writes and ignores every other preference
        // change.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "library.posterGrid.displayMode") {
                modeState.value = PosterDisplayState.load(appContext)
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Sync once on mount in case the value was written before we subscribed.
        modeState.value = PosterDisplayState.load(appContext)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    return modeState
}
