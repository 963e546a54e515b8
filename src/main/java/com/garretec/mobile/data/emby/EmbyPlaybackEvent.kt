/*
 * The three playback stages that can be reported: start, progress and stopped.
 */
package com.garretec.mobile.data.emby

enum class EmbyPlaybackEvent {
    START,
    PROGRESS,
    STOPPED,
}
