package com.garretec.mobile.ui.player.engine;

import androidx.media3.common.SimpleBasePlayer;

/**
 * Gives media3's SimpleBasePlayer a position by reading currentPositionMs from the stored
 * MpvPlayer on each get call. The value is read fresh each time rather than captured at
 * construction.
 */
public final class PlayerPositionSupplier implements SimpleBasePlayer.PositionSupplier {
    public final MpvPlayer player;

    public PlayerPositionSupplier(MpvPlayer player) {
        this.player = player;
    }

    @Override // androidx.media3.common.SimpleBasePlayer.PositionSupplier
    public final long get() {
        MpvPlayer.Companion companion = MpvPlayer.Companion;
        return this.player.currentPositionMs();
    }
}
