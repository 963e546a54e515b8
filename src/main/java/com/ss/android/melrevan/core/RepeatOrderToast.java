/*
 * Shows a short toast with the melrevan_not_repeat_the_order string. Because it is a Runnable, it
 * can be posted to the activity's UI thread, where a toast needs a looper.
 */
package com.ss.android.melrevan.core;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.garretec.mobile.R;

public final class RepeatOrderToast implements Runnable {
    public final Activity activity;

    public RepeatOrderToast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Context context = this.activity;
        Toast.makeText(context, context.getResources().getString(R.string.melrevan_not_repeat_the_order), Toast.LENGTH_SHORT).show();
    }
}
