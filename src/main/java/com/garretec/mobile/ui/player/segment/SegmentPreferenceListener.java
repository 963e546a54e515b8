/*
 * Forwards every shared-preference change to SegmentPreferences$changes$1.emitChange, together
 * with the producer scope given at construction, so each change reaches the flow that scope feeds.
 * The listener keeps no other state.
 */
package com.garretec.mobile.ui.player.segment;

import android.content.SharedPreferences;

import kotlinx.coroutines.channels.ProducerScope;

public final class SegmentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ProducerScope scope;

    public SegmentPreferenceListener(ProducerScope producerScope) {
        this.scope = producerScope;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SegmentPreferences$changes$1.emitChange(this.scope, sharedPreferences, key);
    }
}
