/*
 * Function1 that casts its argument to String and returns the result of
 * Pan123StreamResolver.createMutex for it.
 */
package com.garretec.tv.data.cloud.pan123;

import kotlin.jvm.functions.Function1;

public final class Pan123LinkResolver implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return Pan123StreamResolver.createMutex((String) obj);
    }
}
