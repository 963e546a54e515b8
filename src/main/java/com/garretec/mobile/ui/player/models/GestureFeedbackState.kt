/*
 * Holds the feedback to show and whether it is visible; defaults hide it.
 */
package com.garretec.mobile.ui.player.models

import androidx.compose.runtime.Immutable

@Immutable
data class GestureFeedbackState(
  val feedback: GestureFeedback? = null,
  val isVisible: Boolean = false
)
