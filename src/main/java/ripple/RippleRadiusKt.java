/*
 * Computes a ripple radius from a size: half of FloatPair.distance over its width and height, plus
 * a density-scaled padding for bounded ripples.
 */
package ripple;

import androidx.compose.ui.unit.Density;

import geometry.FloatPair;
import geometry.FloatPairs;
import geometry.SizeValue;

import org.jetbrains.annotations.NotNull;

public final class RippleRadiusKt {
    public static final float radiusPadding;

    static {
        radiusPadding = 10;
    }

    public static final float calculateRippleRadius(@NotNull Density density, boolean bounded, long size) {
        // Half the distance spanned by the width and height
        float half = FloatPair.distance(FloatPairs.of(SizeValue.width(size), SizeValue.height(size))) / 2.0f;
        if (bounded) {
            // With half at 25, a bounded call returns density.U0(10) + 25 and an unbounded call
            // returns 25.
            return density.U0(radiusPadding) + half;
        }
        return half;
    }
}
