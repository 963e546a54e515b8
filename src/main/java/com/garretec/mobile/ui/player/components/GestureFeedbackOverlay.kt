/*
 * Shows a temporary indicator for the current player gesture, fading in when GestureFeedbackState
 * holds a feedback and fading out when it becomes null. A when over the GestureFeedback subtype
 * picks the panel to draw. Volume and brightness get an icon, progress and label panel pinned to
 * opposite edges. Seeking gets a progress panel with current and total time texts and a direction
 * flag. Speed boost gets a text readout of the speed.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.player.models.GestureFeedback
import com.garretec.mobile.ui.player.models.GestureFeedbackState
import app.resources.StringResources

/**
 * Overlay hiển thị feedback cử chỉ: âm lượng ở mép phải, độ sáng ở mép trái, cùng tua và tăng tốc phát.
 */
@Composable
internal fun GestureFeedbackOverlay(
    feedbackState: GestureFeedbackState,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        // Visibility depends only on whether a feedback is present, so switching from one gesture
        // type to another does not replay the fade.
        AnimatedVisibility(
            visible = feedbackState.feedback != null,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            val feedback = feedbackState.feedback
            // The full-size box gives the volume and brightness panels the whole overlay area to
            // align against its right and left edges.
            Box(modifier = Modifier.fillMaxSize()) {
            when (feedback) {
                    is GestureFeedback.Volume        -> IconProgressFeedback(
                        progress            = feedback.progress,
                        icon                = feedback.icon.gestureIcon(),
                        label               = stringResource(StringResources.player_gesture_volume),
                        modifier            = Modifier.align(Alignment.CenterEnd)
                    )
                    is GestureFeedback.Brightness    -> IconProgressFeedback(
                        progress            = feedback.progress,
                        icon                = feedback.icon.gestureIcon(),
                        label               = stringResource(StringResources.player_gesture_brightness),
                        modifier            = Modifier.align(Alignment.CenterStart)
                    )
                    is GestureFeedback.Seek          -> LabeledProgressFeedback(
                        progress            = feedback.progress,
                        currentText         = feedback.seekTime,
                        totalText           = feedback.totalTime,
                        forward             = feedback.isForward
                    )
                    is GestureFeedback.SpeedBoost -> PercentFeedback(
                        text    = feedback.speed
                    )
                // Needed because feedback is nullable, so the when has to cover null to be
                // exhaustive, and nothing is drawn for it.
                null -> Unit
            }
            }
        }
    }
}
