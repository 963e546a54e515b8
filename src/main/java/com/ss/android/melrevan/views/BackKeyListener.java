/*
 * Consumes back-key events with no repeat count, so the dialog ignores back; repeats and other
 * keys pass through.
 */
package com.ss.android.melrevan.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0;
    }
}
