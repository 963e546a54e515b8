package com.garretec.mobile.di;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    @Override public final void run() {
        // This must run on a thread that has a Looper.
        Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
    }
    public final Context ctx;
    public final int resId;
    public ToastRunnable(Context ctx, int resId) {
        this.ctx = ctx;
        this.resId = resId;
    }
}
