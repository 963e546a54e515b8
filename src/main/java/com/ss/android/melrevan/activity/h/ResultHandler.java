/*
 * Reports whether a request code is taken, then receives it with an optional Bundle.
 */
package com.ss.android.melrevan.activity.h;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

public interface ResultHandler {
    boolean isConsumed(int requestCode);

    void dispatch(int requestCode, @Nullable Bundle data);
}
