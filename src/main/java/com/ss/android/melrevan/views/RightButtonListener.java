/*
 * Calls the listener's onCancel, which MelreVanDialogCallback uses for tracking, and then
 * dismisses the dialog.
 */
package com.ss.android.melrevan.views;

import android.view.View;

public final class RightButtonListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public RightButtonListener(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.listener.onCancel();
        dialog.dismiss();
    }
}
