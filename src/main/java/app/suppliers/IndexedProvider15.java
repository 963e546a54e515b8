/*
 * Function0 that switches among four suppliers by selector: 0 and the default call static methods,
 * 1 returns AppTheme.getDarkColors(), and 2 finds a transaction method by reflection on the class
 * returned by a stored Method, giving null on any failure.
 */
package app.suppliers;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerCreatedMessage;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

import com.garretec.mobile.ui.theme.AppTheme;

import sqlite.SqliteReflection;

public final class IndexedProvider15 implements Function0 {

    public final int selector;

    public IndexedProvider15(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetArtistsRequest.e();
            case 1:
                return AppTheme.getDarkColors();
            case 2:
                // Looks up beginTransaction on the session class returned by the hidden getter
                try {
                    // Kotlin's Lazy computes its value on the first getValue() and hands back that
                    // same value on later calls.
                    Method method = (Method) ((Lazy) SqliteReflection.threadSessionMethod).getValue();
                    Class<?> cls = method != null ? method.getReturnType() : null;
                    // The parameter types must match exactly (int, listener, int, signal); a null
                    // method or null return type short-circuits to null.
                    return cls != null ? cls.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class}) : null;
                } catch (Throwable unused) {
                    // Any lookup failure, including a missing method, becomes null rather than an
                    // exception.
                    return null;
                }
            default:
                return SeriesTimerCreatedMessage.b();
        }
    }
}
