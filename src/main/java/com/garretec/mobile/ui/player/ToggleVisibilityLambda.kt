/*
 * Draws PlaybackStatusOverlay inside an AnimatedVisibility block with 12 dp of vertical padding,
 * the same as ProgressVisibilityLambda. It forwards the hide and change callbacks unchanged and
 * ignores the scope argument.
 */
package com.garretec.mobile.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ToggleVisibilityLambda(
        private val state: TrailerPlayback,
        private val onHide: () -> Unit,
        private val onChange: () -> Unit
    ) {
        @Composable
        operator fun invoke(scope: AnimatedVisibilityScope) {
            PlaybackStatusOverlay(
                state = state,
                onHide = onHide,
                onChange = onChange,
                modifier = Modifier.padding(vertical = 12.dp)
            )
        }
    }
