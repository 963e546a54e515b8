package com.garretec.mobile.ui.home;

import android.content.Context;
import android.widget.Toast;

import app.resources.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows a short toast saying a continue-watching action failed.
 */
public final class ContinueWatchingFailureToast implements Function0<Unit> {
    public final Context context;

    public ContinueWatchingFailureToast(Context context) {
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        // The message is passed as a resource id for the context to
        // resolve.
        Toast.makeText(context, StringResources.continue_watching_action_failed, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
