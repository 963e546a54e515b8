/*
 * Calls the listener's onConfirm before dismissing, so the listener runs while the dialog is still
 * showing.
 */
package com.ss.android.melrevan.views;

import android.view.View;

public final class LeftButtonListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public LeftButtonListener(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.listener.onConfirm();
        dialog.dismiss();
    }
}
