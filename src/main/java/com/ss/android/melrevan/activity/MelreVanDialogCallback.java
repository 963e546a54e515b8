/*
 * Routes the confirm dialog's two buttons to the activity: confirm closes it through
 * closeAfterRetain, while cancel only logs a retain_click event whose value is confirm.
 */
package com.ss.android.melrevan.activity;

import com.ss.android.melrevan.views.ConfirmDialog;

public final class MelreVanDialogCallback implements ConfirmDialog.ConfirmListener {

    public final MelreVanH5Activity activity;

    public MelreVanDialogCallback(MelreVanH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        MelreVanH5Activity activity = this.activity;
        activity.closeAfterRetain();
    }

    @Override
    public final void onCancel() {
        MelreVanH5Activity activity = this.activity;
        activity.trackEvent("retain_click", "confirm", null);
    }
}
