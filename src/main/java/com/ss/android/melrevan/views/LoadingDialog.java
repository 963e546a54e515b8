/*
 * Themed Dialog with a contentView field that the constructor leaves null.
 */
package com.ss.android.melrevan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class LoadingDialog extends Dialog {
    public View contentView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
