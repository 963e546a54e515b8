/*
 * Lets IdResolver read and write the "device_id" entry of a LogStore, counting any non-empty
 * string as valid. Reads go straight to deviceIdPrefs, while writes go through putString.
 */
package com.ss.android.melrevan.miniapplog.j;

import android.text.TextUtils;

import logdata.LogStore;

import utils.ActivityLauncher;

public final class DeviceIdStore implements IdResolver.Accessor<String> {

    public final LogStore prefs;


    public DeviceIdStore(final LogStore prefs) {
        this.prefs = prefs;
    }

    @Override
    public final boolean isValid(final String str) {
        return !TextUtils.isEmpty(str);
    }

    @Override
    public final boolean isSame(final String str1, final String str2) {
        return ActivityLauncher.isSameString(str1, str2);
    }

    @Override
    public final void write(final String str) {
        this.prefs.putString("device_id", str);
    }

    @Override
    public final String read() {
        // Returns null when nothing is stored, and isValid treats null as invalid.
        return prefs.deviceIdPrefs.getString("device_id", null);
    }
}
