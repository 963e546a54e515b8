/*
 * Makes an AudioTrack report its playback head from the clock instead of from what was written.
 * Play time is summed across play and pause and zeroed by flush, and the head is the lesser of the
 * base count and the frames that much time covers.
 */
package com.garretec.mobile.ui.player

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack counts every byte as played the moment it is written, so a file the
 * player has loaded whole "plays" to its end within one position sample. This one plays what was
 * written at the pace of the (test-driven) clock, as a device does.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var playedMs = 0L
    private var playingSince = -1L

    /**
     * Banked time plus the current run, if one is going. For example, 300 ms banked and a run that
     * started 200 ms ago give 500.
     */
    private fun elapsedMs() = playedMs + if (playingSince < 0) 0 else SystemClock.uptimeMillis() - playingSince

    @Implementation
    override fun play() {
        super.play()
        // A second play while already playing keeps the running start, so time already counted is
        // not dropped.
        if (playingSince < 0) playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        // Banks the running time before clearing the start; in the other order the current run
        // would be lost.
        playedMs = elapsedMs()
        playingSince = -1
        Shadow.directlyOn<Any?, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis()
    }

    /**
     * At 8000 Hz, 1500 ms of play gives 1500 × 8000 / 1000 = 12000 frames. A base count of 16000
     * then reports 12000, and the head never passes the base count.
     */
    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), elapsedMs() * track.sampleRate / 1000).toInt()
}
