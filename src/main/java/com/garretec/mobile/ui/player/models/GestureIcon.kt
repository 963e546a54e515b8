/*
 * Icons gesture feedback can show; GestureFeedback's defaults use all but VOLUME_MUTE.
 */
package com.garretec.mobile.ui.player.models

enum class GestureIcon {
  VOLUME,
  VOLUME_MUTE,
  BRIGHTNESS,
  FORWARD,
  REWIND
}
