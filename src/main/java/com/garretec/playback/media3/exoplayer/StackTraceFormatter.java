/*
 * Turns one stack frame into a short text label, so that a list of frames can be mapped to
 * readable strings through the Kotlin one-argument function interface.
 */
package com.garretec.playback.media3.exoplayer;

import kotlin.jvm.functions.Function1;

public final class StackTraceFormatter implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        StackTraceElement stackTraceElement = (StackTraceElement) obj;
        return stackTraceElement.getClassName() + '.' + stackTraceElement.getMethodName() + ':' + stackTraceElement.getLineNumber();
    }
}
