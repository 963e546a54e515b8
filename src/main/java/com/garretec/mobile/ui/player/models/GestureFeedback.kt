/*
 * Models the overlay shown for one player gesture: every variant exposes a progress value and an
 * icon, and each fills in an icon default that matches its gesture.
 */
package com.garretec.mobile.ui.player.models

sealed class GestureFeedback {
  abstract val progress: Float
  abstract val icon: GestureIcon

  data class Volume(
    override val progress: Float,
    override val icon: GestureIcon = GestureIcon.VOLUME
  ) : GestureFeedback()

  data class Brightness(
    override val progress: Float,
    override val icon: GestureIcon = GestureIcon.BRIGHTNESS
  ) : GestureFeedback()

  /**
   * Seek picks FORWARD or REWIND from isForward unless an icon is passed; seekTime and totalTime
   * arrive as ready-made text.
   */
  data class Seek(
    override val progress: Float,
    val seekTime: String,
    val totalTime: String,
    val isForward: Boolean,
    override val icon: GestureIcon = if (isForward) GestureIcon.FORWARD else GestureIcon.REWIND
  ) : GestureFeedback()

  /**
   * SpeedBoost carries a speed instead of a fill level, so progress defaults to 0.
   */
  data class SpeedBoost(
    val speed: Float,
    override val progress: Float = 0f,
    override val icon: GestureIcon = GestureIcon.FORWARD
  ) : GestureFeedback()
}
