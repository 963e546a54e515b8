/*
 * Function0 supplier with three branches: selector 0 and the default delegate to static calls,
 * while 1 looks up a method on SQLiteDatabase by reflection and returns the Method object itself,
 * or null.
 */
package app.suppliers;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.SeriesTimerCreatedMessage;
import org.jellyfin.sdk.model.api.request.GetArtistsRequest;

public final class IndexedProvider07 implements Function0 {

    public final int selector;

    public IndexedProvider07(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return GetArtistsRequest.r();
            case 1:
                // Hidden framework method; null when it cannot be reached
                try {
                    // An empty parameter array matches only the no-argument overload, and
                    // getDeclaredMethod searches SQLiteDatabase alone, not its superclasses.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable unused) {
                    // Catching Throwable turns lookup failures and access refusals into null, so
                    // callers must check for null before invoking the result.
                    return null;
                }
            default:
                return SeriesTimerCreatedMessage.a();
        }
    }
}
