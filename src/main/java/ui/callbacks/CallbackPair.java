/*
 * Holds two nullable no-argument callbacks. Both fields are final and initialized to null, so on
 * every instance they read as null.
 */
package ui.callbacks;

import common.Unit;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.platform.l0_2;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters=0)
public final class CallbackPair {
    
    /**
     * Callers must null-check before invoking this callback, because the field is never anything
     * but null.
     */
    @Nullable
    public final Function0<Unit> firstCallback = null;
    
    @Nullable
    public final Function0<Unit> secondCallback = null;

    public CallbackPair(l0_2 state) {
        super();
    }
}
