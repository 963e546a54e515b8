/*
 * Gives one Function1 class two unrelated behaviours chosen by kind: mapping a tech-info value
 * string, or calling ShutDownUrl.a on a Ktor PluginBuilder.
 */
package com.garretec.mobile.data.emby;

import io.ktor.server.application.PluginBuilder;
import io.ktor.server.engine.ShutDownUrl;

import kotlin.jvm.functions.Function1;

// Shared function object; kind selects which delegate is called.
public final class TechInfoOrShutdownFunction implements Function1 {
    @Override public final Object invoke(Object input) {
        switch (kind) {
            case 0: return EmbyTechInfoMapper.mapValue((String) input);
            // Any kind other than 0 lands here, and the input must then be a PluginBuilder or the
            // cast throws ClassCastException.
            default: return ShutDownUrl.a((PluginBuilder) input);
        }
    }
    public final int kind;
    public TechInfoOrShutdownFunction(int kind) { this.kind = kind; }
}
