/*
 * Holds two independent nullable values; the no-argument constructor fills both with the shared
 * EmptyValue marker, so an unfilled slot differs from one set to null.
 */
package app.compose.state;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

import placeholder.EmptyValue;

@StabilityInferred(parameters = 0)
public final class NullablePair {

    @Nullable
    public final Object first;

    @Nullable
    public final Object second;

    public NullablePair(@Nullable Object first, @Nullable Object second) {
        this.first = first;
        this.second = second;
    }

    public NullablePair() {
        this(EmptyValue.INSTANCE, EmptyValue.INSTANCE);
    }
}
