package com.garretec.mobile.di;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    @Override public final void run() {
        // Duration 1 is Toast.LENGTH_LONG, and this must run on a thread that has a Looper.
        Toast.makeText(ctx, resId, 1).show();
    }
    public final Context ctx;
    public final int resId;
    public ToastRunnable(Context ctx, int resId) {
        this.ctx = ctx;
        this.resId = resId;
    }
}
