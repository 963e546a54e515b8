/*
 * Copies the autoplay and muted settings from the controller's preference store into the
 * controller whenever any shared preference changes.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import android.content.SharedPreferences;

import app.settings.PreferenceKeys;

public final class HeroTrailerPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final HeroTrailerController controller;

    public HeroTrailerPrefsListener(HeroTrailerController heroTrailerController) {
        this.controller = heroTrailerController;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        this.controller.setAutoplayEnabled((Boolean) this.controller.getPreferenceStore().getPreference(PreferenceKeys.heroTrailerAutoplayKey()));
        this.controller.setMutedEnabled((Boolean) this.controller.getPreferenceStore().getPreference(PreferenceKeys.heroTrailerMutedKey()));
    }
}
