/*
 * Runs one of two unrelated actions chosen by kind: 0 forces the activity orientation and then
 * passes a String array to the second object, and any other value returns the result of
 * EmbeddedServer.b for an engine, a class loader and an Application. The three Object fields
 * change meaning with kind, and each branch casts them, so a field of the wrong type throws
 * ClassCastException only when invoke runs.
 */
package com.garretec.mobile.ui.player.components;

import android.app.Activity;
import android.content.Context;

import io.ktor.server.application.Application;
import io.ktor.server.engine.EmbeddedServer;

import kotlin.jvm.functions.Function0;

public final class DispatchingFunction0 implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchingFunction0(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Context context = (Context) this.first;
                    Activity activity;
                    // A Context that is not an Activity, such as an application context, leaves
                    // the orientation alone, but the launch below still runs.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    // Switch to landscape before launching
                    if (activity != null) {
                        activity.setRequestedOrientation(6);
                    }
                    String[] launchInput = (String[]) third;
                    ((d.s_2) second).a(launchInput);
                    return O5.F_2.a;
                }
            default:
                {
                    Application application = (Application) third;
                    return EmbeddedServer.b((EmbeddedServer) this.first, (ClassLoader) second, application);
                }
        }
    }
}
