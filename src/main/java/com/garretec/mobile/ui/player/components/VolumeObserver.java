/*
 * Lifecycle observer that, on each ON_RESUME, computes a 0 to 1 fraction from the audio manager's
 * current stream volume, hands it to volumeLevel, and passes a value from volumeLevel on to
 * PlayerViewModel.updateVolumeLevel. Every other event is ignored.
 */
package com.garretec.mobile.ui.player.components;

import android.media.AudioManager;

import androidx.compose.runtime.MutableFloatState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.garretec.mobile.ui.player.PlayerViewModel;

public final class VolumeObserver implements LifecycleEventObserver {
    public final AudioManager audioManager;
    public final PlayerViewModel volumeHandler;
    public final MutableFloatState volumeLevel;

    public VolumeObserver(AudioManager audioManager, PlayerViewModel playerViewModel, MutableFloatState volumeLevel) {
        this.audioManager = audioManager;
        this.volumeHandler = playerViewModel;
        this.volumeLevel = volumeLevel;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Lifecycle.Event resumeEvent = Lifecycle.Event.ON_RESUME;
        if (event == resumeEvent) {
            AudioManager audioManager = this.audioManager;
            MutableFloatState volumeLevel = this.volumeLevel;
            // Stream 3 is the music stream; without an audio manager the last level is kept.
            volumeLevel.g(audioManager != null ? (float) audioManager.getStreamVolume(3) / audioManager.getStreamMaxVolume(3) : volumeLevel.c());
            this.volumeHandler.updateVolumeLevel(volumeLevel.c());
        }
    }
}
