/*
 * Runs one of two zero-argument actions on a stored target, chosen by kind: calling d() on a
 * W4.c_2 and returning F_2.a, or returning JarFileContent.c of a JarFileContent.
 */
package com.garretec.mobile.data.mediaprobe;

import O5.F_2;

import io.ktor.server.http.content.JarFileContent;

import kotlin.jvm.functions.Function0;

// Shared function object; kind selects which action runs on target.
public final class SwitchedThunk implements Function0 {
    @Override public final Object invoke() {
        switch (kind) {
            case 0: ((W4.c_2) target).d(); return F_2.a;
            // Every kind except 0 treats target as a JarFileContent, so a target of the wrong
            // class throws ClassCastException at the cast.
            default: return JarFileContent.c((JarFileContent) target);
        }
    }
    public final int kind;
    /**
     * Declared as Object because the class it must hold depends on kind.
     */
    public final Object target;
    public SwitchedThunk(int kind, Object target) { this.kind = kind; this.target = target; }
}
