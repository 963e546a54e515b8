/*
 * Callback with a completion signal and a message signal that carries a non-null string.
 */
package com.ss.android.melrevan.base.i;

import org.jetbrains.annotations.NotNull;

public interface StatusCallback {
    void onCompleted();

    void onMessage(@NotNull String errString);
}
