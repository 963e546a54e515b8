/*
 * Supplies a shared RippleTheme whose default color is always ColorPalette.BASE. Its alpha set is
 * picked by whether the luminance of BASE exceeds 0.5. Each method calls composer.N with its own
 * key before its work and composer.E after it.
 */
package ripple;

import androidx.compose.material.ripple.RippleTheme;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Immutable;

import graphics.ActionItemBuilder;
import graphics.ColorPalette;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Immutable
public final class DefaultRippleTheme implements RippleTheme {

    @NotNull
    public static final DefaultRippleTheme instance = new DefaultRippleTheme();

    @Override // androidx.compose.material.ripple.RippleTheme
    @kotlin.Deprecated
    @Composable
    public final long defaultColor(@Nullable Composer composer) {
        composer.N(2042140174);
        // The color returned does not depend on the composer, so every call yields the same value.
        long j = ColorPalette.BASE;
        ActionItemBuilder.luminance(j);
        composer.E();
        return j;
    }

    @Override // androidx.compose.material.ripple.RippleTheme
    @kotlin.Deprecated
    @Composable
    @NotNull
    public final RippleAlpha rippleAlpha(@Nullable Composer composer) {
        composer.N(-1629816343);
        // A luminance of exactly 0.5 is not above the threshold, so it selects DIM_CONTENT_ALPHA.
        RippleAlpha rippleAlpha = ActionItemBuilder.luminance(ColorPalette.BASE) > 0.5d ? DiagnosticLogContent.BRIGHT_CONTENT_ALPHA : DiagnosticLogContent.DIM_CONTENT_ALPHA;
        composer.E();
        return rippleAlpha;
    }
}
