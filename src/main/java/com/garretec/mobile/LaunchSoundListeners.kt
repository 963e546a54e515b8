/*
 * Both listeners hand the finished or failed player to LaunchSoundPlayer. Returning true from
 * onError stops MediaPlayer from also calling the completion listener, so the completion path does
 * not run as well.
 */
package com.garretec.mobile

import android.media.MediaPlayer

/** Releases the launch sound's player once it has played. */
class LaunchSoundCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) = LaunchSoundPlayer.releasePlayer(player)
}

/** Releases the launch sound's player on a playback error; the error counts as handled. */
class LaunchSoundErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        LaunchSoundPlayer.handleError(player, what, extra)
        return true
    }
}
