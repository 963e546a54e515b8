/*
 * Same accessor shape as DeviceIdStore, but for the "openudid" entry. Validity is decided by
 * ActivityLauncher.isValidString. Reads use openUdidPrefs directly, and writes go through
 * putString.
 */
package com.ss.android.melrevan.miniapplog.j;

import logdata.LogStore;

import utils.ActivityLauncher;

public final class OpenUdidStore implements IdResolver.Accessor<String> {
    public final LogStore prefs;

    public OpenUdidStore(LogStore prefs) {
        this.prefs = prefs;
    }

    @Override
    public final boolean isValid(String str) {
        return ActivityLauncher.isValidString(str);
    }

    @Override
    public final boolean isSame(String str1, String str2) {
        return ActivityLauncher.isSameString(str1, str2);
    }

    @Override
    public final void write(String str) {
        prefs.putString("openudid", str);
    }

    @Override
    public final String read() {
        return prefs.openUdidPrefs.getString("openudid", null);
    }
}
