/*
 * Android PowerManager listener that passes each thermal status to
 * PlayerViewModel.handleThermalStatus.
 */
package com.garretec.mobile.ui.player;

import android.os.PowerManager;

public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
    public final PlayerViewModel viewModel;

    public ThermalStatusListener(PlayerViewModel playerViewModel) {
        this.viewModel = playerViewModel;
    }

    @Override // android.os.PowerManager.OnThermalStatusChangedListener
    public final void onThermalStatusChanged(int i) {
        // The status is the platform's PowerManager.THERMAL_STATUS_* int, passed through
        // unchanged.
        PlayerViewModel.handleThermalStatus(this.viewModel, i);
    }
}
