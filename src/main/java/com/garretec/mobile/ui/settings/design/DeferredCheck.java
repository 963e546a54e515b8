/*
 * Defers one of two checks until invoked, chosen by kind: kind 0 compares two integer states and
 * returns a Boolean, while any other kind passes first and second to Url.g. first and second are
 * cast differently for each kind, so a caller must pair them with the right kind or invoke throws
 * ClassCastException.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableIntState;

import io.ktor.http.Url;

import java.util.List;

import kotlin.jvm.functions.Function0;

import t.U0_2;

public final class DeferredCheck implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredCheck(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the two checks this instance performs
        switch (this.kind) {
            case 0:
                boolean result = false;
                // A negative second.e() short-circuits to false; otherwise the result is true only
                // when first's IntState is greater. Example: second 2 and first 5 gives true,
                // second 5 and first 5 gives false.
                if (((MutableIntState) this.second).e() >= 0) {
                    IntState intState = ((U0_2) this.first).a;
                    if (intState.e() > ((MutableIntState) this.second).e()) {
                        result = true;
                    }
                }
                return Boolean.valueOf(result);
            default:
                return Url.g((List) this.first, (Url) this.second);
        }
    }
}
